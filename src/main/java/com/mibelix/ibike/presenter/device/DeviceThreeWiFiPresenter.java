/*
 * Lets the user pick a WiFi network for the device and send its password through the bound device
 * service. initService registers a broadcast receiver (non-exported on Android 13 and later) that
 * returns results through onReadWiFiList and onSendConnectWiFi, then binds the service. On connect
 * the presenter pauses the service's device status reads and requests the WiFi list, with a timer
 * that shows an error if no list arrives in time. onItemClick must record the chosen network
 * before sendConnectWiFi runs. onDestroy resumes status reads, unbinds, unregisters the receiver
 * and cancels the timer.
 */
package com.mibelix.ibike.presenter.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.mibelix.ibike.contract.device.three.DeviceThreeWiFiContract;
import com.mibelix.ibike.model.device.DeviceThreeWiFiModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeWifiActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeWiFiReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeWiFiReceiverInterface;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class DeviceThreeWiFiPresenter extends DeviceThreeWiFiContract.AbstractDeviceThreeWiFiPresenter implements DeviceThreeWiFiReceiverInterface {
    private static final String TAG = "DevicePresenter";
    private DeviceThreeWiFiData currentDeviceThreeWiFiData;
    private DeviceThreeWiFiReceiver wiFiReceiver;
    private boolean hasAgain = false;
    private IDeviceThreeService deviceThreeService;
    private DeviceThreeWiFiPresenter.DeviceThreeConnect conn = new DeviceThreeWiFiPresenter.DeviceThreeConnect();
    private boolean isBound = false;

    private Disposable readWiFiDisposable;
    /**
     * Number of list requests sent in the current polling round.
     */
    private int readWiFiTimes = 0;
    public static DeviceThreeWiFiPresenter newInstance() {
        return new DeviceThreeWiFiPresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public DeviceThreeWiFiContract.IDeviceThreeWiFiModel getModel() {
        return DeviceThreeWiFiModel.newInstance();
    }

    @Override
    public void initService(DeviceThreeWifiActivity activity) {
        initReceiver(activity);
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

    private void initReceiver(DeviceThreeWifiActivity activity) {
        if (wiFiReceiver == null) {
            wiFiReceiver = new DeviceThreeWiFiReceiver();
            IntentFilter intentFilter = new IntentFilter();
            // The receiver listens for an action named after its own class.
            intentFilter.addAction(DeviceThreeWiFiReceiver.class.getName());
            wiFiReceiver.setDeviceThreeWiFiReceiver(this);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(wiFiReceiver, intentFilter,Context.RECEIVER_NOT_EXPORTED);
            }else{
                activity.registerReceiver(wiFiReceiver, intentFilter);
            }
        }
    }

    @Override
    public void readWiFiListFun() {
        disposeReadWiFi();
        readWiFiTimes = 0;
        // Ticks come at 0 s, 5 s and so on, on the main thread. The first tick sends the request
        // and raises the count to 1; if no list has arrived by the 5 s tick, polling stops and the
        // error view is shown. A new call first cancels any running round.
        readWiFiDisposable = Observable.interval(0, 5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    if (readWiFiTimes < 1) {
                        readWiFiList();
                        readWiFiTimes++;
                    } else {
                        disposeReadWiFi();
                        mIView.showError();
                    }
                });
    }

    /**
     * No-op when there is no timer or it is already disposed.
     */
    private void disposeReadWiFi(){
        if(readWiFiDisposable!=null&&!readWiFiDisposable.isDisposed()){
            readWiFiDisposable.dispose();
            readWiFiDisposable = null;
        }
    }

    /**
     * Skipped silently while the service is unbound; the timer still reports the error after 5 s.
     */
    private void readWiFiList() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.readWiFiList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onReadWiFiList(ArrayList<DeviceThreeWiFiData> list) {
        if (mIView == null) {
            return;
        }
        readWiFiTimes = 0;
        disposeReadWiFi();
        mIView.showWiFiDataList(list);
    }

    @Override
    public void onItemClick(DeviceThreeWiFiData data) {
        currentDeviceThreeWiFiData = data;
    }

    @Override
    public void sendConnectWiFi(String psw) {
        hasAgain = false;
        try {
            if (deviceThreeService == null) {
                return;
            }
            // Requires onItemClick to have chosen a network first.
            deviceThreeService.sendConnectWiFi(currentDeviceThreeWiFiData.getSsid(), psw);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    //    0x10设置成功
//    0x11密码错误
//    0x12超时
//    0x13未连接
//    0x14   请输入密码，弹窗让输入，有的WiFi没有密码，但是也算是加密的WiFi，直接尝试连接的话，就会返回输入密码
    @Override
    public void onSendConnectWiFi(byte res) {
        // Results that arrive with no chosen network or no view are dropped.
        if (currentDeviceThreeWiFiData == null ) {
            return;
        }
        if(mIView==null){
            return;
        }
        LogUtil.e(TAG, "res==" + res);
        // On success polling restarts so the view gets a fresh list; codes outside 0x10 to 0x14
        // show nothing.
        if (res == 0x10) {
            mIView.showToast("WiFi设置成功");
            readWiFiListFun();
        } else if (res == 0x11) {
            mIView.showToast("密码错误");
            mIView.showInputPasswordDialog("请重新输入密码");
        } else if (res == 0x12) {
            mIView.showToast("WiFi连接超时");
        } else if (res == 0x13) {
            mIView.showToast("WiFi未连接");
        } else if (res == 0x14) {
            mIView.showToast("请输入密码");
            mIView.showInputPasswordDialog("请输入密码");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * On connect, pauses the service's device status reads, then starts list polling even if no
     * proxy was obtained; disconnect clears the proxy.
     */
    private class DeviceThreeConnect implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            if (deviceThreeService != null) {
                try {
                    deviceThreeService.stopReadDeviceStatus();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            readWiFiListFun();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceThreeService = null;
        }

    }

    @Override
    public void onDestroy(DeviceThreeWifiActivity activity) {
        // Status reads are resumed before unbinding, because unbinding clears the proxy reference.
        if (deviceThreeService != null) {
            try {
                deviceThreeService.reStartReadDeviceStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (isBound) {
            activity.unbindService(conn);
            isBound = false;
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }

        if (wiFiReceiver != null) {
            activity.unregisterReceiver(wiFiReceiver);
            wiFiReceiver = null;
        }
        // Cancels the timer so it cannot show an error on a destroyed view.
        disposeReadWiFi();
    }
}
