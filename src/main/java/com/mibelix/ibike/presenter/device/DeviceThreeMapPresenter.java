/*
 * Presenter for the offline-map screen, tying a server map list to the maps stored on the device.
 * `getMapList` asks `DeviceBikeService` for the server list, which comes back through
 * `PresenterHandler` into `callBack`; after parsing and showing it, `callBack` starts polling the
 * device for its own map list until `DeviceThreeMapReceiver` delivers it to `onMapList`.
 * `onItemClick` starts a single download or update guarded by `hasTask`, then status broadcasts
 * arrive in `onMapDownloadStatus`. Status 0 starts one-second progress polling, whose results
 * arrive in `onMapReceivedProgress`; an empty progress list ends the task and refetches
 * everything. `initService` registers the receiver and binds the service, and `onDestroy` undoes
 * all of it and stops both timers.
 */
package com.mibelix.ibike.presenter.device;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.contract.device.three.DeviceThreeMapContract;
import com.mibelix.ibike.model.device.DeviceThreeMapModel;
import com.mibelix.ibike.module.device.inbike.three.DeviceThreeMapActivity;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;
import com.mibelix.ibike.module.device.inbike.three.bean.IgsMapData;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeMapReceiver;
import com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeMapReceiverInterface;
import com.mibelix.ibike.module.device.service.DeviceThreeService;
import com.mibelix.ibike.module.device.service.IDeviceThreeService;
import com.mibelix.ibike.service.DeviceBikeService;
import com.mibelix.ibike.service.impl.DeviceBikeServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

/**
 * 离线地图
 */
public class DeviceThreeMapPresenter extends DeviceThreeMapContract.AbstractDeviceThreeMapPresenter implements DeviceThreeMapReceiverInterface {

    private static final String TAG = "DeviceThreeMapPresenter";

    //标记是否有地图需要更新或下载任务
    private boolean hasTask = false;

    private DeviceThreeMapReceiver mapReceiver;
    private DeviceBikeService deviceBikeService;
    private IDeviceThreeService deviceThreeService;

    /**
     * 1 for an update, 2 for a download. It only chooses the message text for status 0 and 1.
     */
    private int type;

    /**
     * Counts device map-list requests in the current polling run; `readMapListFun` resets it to 0.
     */
    private int readMapTimes = 0;
    private Disposable readMapDisposable, readMapProgressDisposable;

    /**
     * The item whose row type is switched by status callbacks: 1 while in progress, 0 after a
     * failure.
     */
    private IgsMapData operateIgsMapData;

    /**
     * Reused across server responses; it is cleared rather than replaced, so the same list object
     * is handed to the view each time.
     */
    private List<IgsMapData> igsMapDataList;

    private PresenterHandler handler;

    /**
     * A static handler with a weak reference, so queued server results do not keep the presenter
     * alive once the screen is gone.
     */
    private static class PresenterHandler extends Handler {
        private WeakReference<DeviceThreeMapPresenter> weakReference;

        private PresenterHandler(DeviceThreeMapPresenter presenter) {
            weakReference = new WeakReference<>(presenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            DeviceThreeMapPresenter presenter;
            if ((presenter = weakReference.get()) == null) {
                return;
            }
            // `callBack` casts `msg.obj` to `String` before its try block, so the server call must
            // post a `String`, or null, as the message object.
            presenter.callBack(msg.obj);
        }
    }

    @Override
    public void callBack(Object result) {
        if (mIView != null) {
            String resultStr = (String) result;
            // A null or empty response does nothing at all: no list update, no empty view, and no
            // device polling.
            if (!StringUtil.isEmpty(resultStr)) {
                LogUtil.e(TAG, resultStr);
                try {
                    JSONArray jsonArray = new JSONArray(resultStr);
                    if (jsonArray.length() > 0) {
                        if (igsMapDataList == null) {
                            igsMapDataList = new ArrayList<>();
                        } else {
                            igsMapDataList.clear();
                        }
                        for (int m = 0; m < jsonArray.length(); m++) {
                            // Each array element is parsed into `IgsMapData` and reset to row type
                            // 0 with zero progress. If any element fails to parse, the exception
                            // is caught, the partly filled list is not shown, and device polling
                            // still starts below.
                            IgsMapData igsMapData = JSON.parseObject(jsonArray.getJSONObject(m).toString(), IgsMapData.class);
                            igsMapData.setItemType(0);
                            igsMapData.setProgress(0);
                            igsMapDataList.add(igsMapData);
                        }
                        if (igsMapDataList.size() == 0) {
                            mIView.showEmptyView();
                        } else {
                            mIView.showGetMapList(igsMapDataList);
                        }
                    } else {
                        mIView.showEmptyView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Device polling starts only after a non-empty server response, so the server list
                // is in place when `onMapList` delivers the device's list.
                readMapListFun();
            }
        }
    }

    @Override
    public void onMapList(ArrayList<DeviceMapData> deviceMapDataList) {
        // The device answered, so the remaining retry ticks are cancelled before the device list
        // is shown.
        disposeReadMap();
        mIView.updateDeviceMapList(deviceMapDataList);
    }

    @Override
    public void onMapDownloadStatus(byte status) {
        // Status 0 leaves `hasTask` set and starts progress polling. Statuses 1 to 10 each clear
        // `hasTask`, reset the row to type 0 and show their message. Any other status is ignored
        // and leaves the task flag unchanged.
        switch (status) {
            case 0:
                mIView.updateItemType(operateIgsMapData, 1);
                // Polling starts only once the device confirms the transfer began. Progress is
                // then pulled every second rather than waited for.
                readMapUpdateProgress();
                if (type == 1) {
                    mIView.showLongSnack("正在更新");
                } else {
                    mIView.showLongSnack("正在下载");
                }
                break;
            case 1:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                if (type == 1) {
                    mIView.showLongSnack("更新异常");
                } else {
                    mIView.showLongSnack("下载异常");
                }
                break;
            case 2:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("蓝牙传输错误");
                break;
            case 3:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("WIFI未连接");
                break;
            case 4:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("存储空间不够");
                break;
            case 5:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("路书下载失败");
                break;
            case 6:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("路书更新失败");
                break;
            case 7:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("服务器访问失败");
                break;
            case 8:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("WIFI密码错误");
                break;
            case 9:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("WIFI连接超时");
                break;
            case 10:
                hasTask = false;
                mIView.updateItemType(operateIgsMapData, 0);
                mIView.showLongSnack("删除操作异常");
                break;
        }
    }

    @Override
    public void onMapReceivedProgress(ArrayList<DeviceMapData> deviceMapDataList) {
        // A null list is ignored. An empty list is treated as the task having finished: progress
        // polling stops and the server list is fetched again, which then re-polls the device list.
        if (deviceMapDataList != null) {
            if (deviceMapDataList.size() > 0) {
                mIView.updateProgress(deviceMapDataList);
            } else {
                //重新获取一遍
                hasTask = false;
                disposeReadMapProgress();
                getMapList();
            }
        }
    }

    @Override
    public boolean isHasTask() {
        return hasTask;
    }

    public static DeviceThreeMapPresenter newInstance() {
        return new DeviceThreeMapPresenter();
    }

    private DeviceThreeConnect conn = new DeviceThreeConnect();
    private boolean isBound = false;

    private class DeviceThreeConnect implements ServiceConnection {
        @Override
        public synchronized void onServiceConnected(ComponentName name, IBinder service) {
            deviceThreeService = IDeviceThreeService.Stub.asInterface(service);
            LogUtil.e(TAG, "onServiceConnected");
            if (deviceThreeService!=null){
                try {
                    // Code 5 is sent to the service as soon as the binder connects.
                    deviceThreeService.sentNotification(5);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceThreeService = null;
        }
    }

    private DeviceThreeMapPresenter() {
        // The handler is created with the no-argument constructor, so it binds to the constructing
        // thread's `Looper`. The presenter must therefore be created on a thread that has one,
        // such as the main thread.
        handler = new PresenterHandler(this);
        deviceBikeService = new DeviceBikeServiceImpl(IBikeApp.getContext());
    }

    @Override
    public DeviceThreeMapContract.IDeviceThreeMapModel getModel() {
        return DeviceThreeMapModel.newInstance();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void initService(DeviceThreeMapActivity deviceThreeMapActivity) {
        initReceiver(deviceThreeMapActivity);
        LogUtil.e(TAG, "initService ");
        // As in the home presenter, binding is asynchronous, so the proxy stays null until
        // `onServiceConnected`. Actions that need the service do nothing until then.
        if (deviceThreeService == null) {
            Intent intent = new Intent(deviceThreeMapActivity, DeviceThreeService.class);
            try {
                boolean flag = deviceThreeMapActivity.bindService(intent, conn, Context.BIND_AUTO_CREATE);
                isBound = flag;
                LogUtil.i(TAG, "bind service is " + flag);
            } catch (Exception e) {
                LogUtil.e(TAG, "bind error");
            }
        }
    }

    /**
     * 初始化广播
     */
    private void initReceiver(DeviceThreeMapActivity deviceThreeMapActivity) {
        // Registers only once per presenter. The action string must match the one the service
        // broadcasts, or no callbacks arrive.
        if (mapReceiver == null) {
            mapReceiver = new DeviceThreeMapReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.mibelix.ibike.module.device.inbike.three.receiver.DeviceThreeMapReceiver");
            mapReceiver.setDeviceThreeMapReceiver(this);
            // The comparison is strictly greater than TIRAMISU, so Android 13 itself takes the
            // two-argument branch; only later versions pass `RECEIVER_NOT_EXPORTED`.
            if (Build.VERSION.SDK_INT>Build.VERSION_CODES.TIRAMISU){
                deviceThreeMapActivity.registerReceiver(mapReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            }else {
                deviceThreeMapActivity.registerReceiver(mapReceiver, intentFilter);
            }
        }
    }

    @Override
    public void readMapListFun() {
        if (deviceThreeService != null) {
            try {
                // Device status reading is paused while map data is exchanged; `onDestroy` resumes
                // it with `reStartReadDeviceStatus`.
                deviceThreeService.stopReadDeviceStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        disposeReadMap();
        readMapTimes = 0;
        // Ticks at 0, 5, 10 and 15 seconds. The first three send a request (`readMapTimes` goes 1,
        // 2, 3), and the tick at 15 s stops the timer and shows an error, unless `onMapList` has
        // already cancelled it.
        readMapDisposable = Observable.interval(0, 5, TimeUnit.SECONDS).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                    if (readMapTimes < 3) {
                        readMapList();
                        readMapTimes++;
                    } else {
                        disposeReadMap();
                        mIView.showError();
                    }
                });
    }

    private void disposeReadMap() {
        if (readMapDisposable != null && !readMapDisposable.isDisposed()) {
            readMapDisposable.dispose();
            // Nulling after dispose makes repeated calls no-ops, which lets `onMapList` and
            // `onDestroy` both call this safely.
            readMapDisposable = null;
        }
    }

    private void disposeReadMapProgress() {
        if (readMapProgressDisposable != null && !readMapProgressDisposable.isDisposed()) {
            readMapProgressDisposable.dispose();
            readMapProgressDisposable = null;
        }
    }

    private void readMapList() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.readMapList();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void getMapList() {
        // The handler is passed so the result is posted back to the handler's thread and processed
        // in `callBack`.
        deviceBikeService.getMapList(handler);
    }

    @Override
    public void onItemClick(IgsMapData igsMapData) {
        if (mIView != null) {
            if (igsMapData != null) {
                LogUtil.e(TAG,igsMapData.toString());
                // Items flagged for update take the update path. Otherwise, items already on the
                // device only get a message, and the rest are downloaded. Both remote paths
                // silently do nothing when no proxy is bound.
                if (igsMapData.isUpdate()) {
                    if (deviceThreeService != null) {
                        if (hasTask) {
                            mIView.showLongSnack("正在下载请稍后");
                        } else {
                            try {
                                mIView.showLongSnack("即将开始更新请稍后");
                                // The flag and the target item are set before the remote call, so
                                // status broadcasts triggered by it find them in place; a
                                // `RemoteException` resets the flag.
                                hasTask = true;
                                this.operateIgsMapData = igsMapData;
                                this.type = 1;
                                deviceThreeService.updateMap(igsMapData.getId(), igsMapData.getCode(), igsMapData.getVerCode(), igsMapData.getFileUrl(), igsMapData.getSize(),igsMapData.getAreaType());
                            } catch (RemoteException e) {
                                hasTask = false;
                                e.printStackTrace();
                            }
                        }
                    }
                } else {
                    if (igsMapData.isHas()) {
                        mIView.showLongSnack(IBikeApp.getContext().getString(R.string.device_three_map_has));
                    } else {
                        if (deviceThreeService != null) {
                            if (hasTask) {
                                mIView.showLongSnack("正在下载请稍后");
                            } else {
                                try {
                                    mIView.showLongSnack("即将开始下载请稍后");
                                    hasTask = true;
                                    this.operateIgsMapData = igsMapData;
                                    this.type = 2;
                                    deviceThreeService.downloadMap(igsMapData.getId(), igsMapData.getCode(), igsMapData.getVerCode(), igsMapData.getFileUrl(), igsMapData.getSize(),igsMapData.getAreaType());
                                } catch (RemoteException e) {
                                    hasTask = false;
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    private void readMapUpdateProgress() {
        disposeReadMapProgress();
        // The first progress poll runs after 100 ms and then every 1000 ms. Disposing first keeps
        // a repeated status 0 from leaving two pollers running.
        readMapProgressDisposable = Observable.interval(100, 1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> readMapProgress());
    }

    private void readMapProgress() {
        if (deviceThreeService != null) {
            try {
                deviceThreeService.readMapProgress();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy(DeviceThreeMapActivity deviceThreeMapActivity) {
        if (deviceThreeService != null) {
            try {
                // Code 3 is sent and status reading is resumed before unbinding, because the proxy
                // is nulled in the unbind step below.
                deviceThreeService.sentNotification(3);
                deviceThreeService.reStartReadDeviceStatus();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        if (isBound) {
            deviceThreeMapActivity.unbindService(conn);
            isBound = false;
            deviceThreeService = null;
            LogUtil.e(TAG, "onDestroy -- unbindService");
        }
        if (mapReceiver != null) {
            deviceThreeMapActivity.unregisterReceiver(mapReceiver);
            mapReceiver = null;
        }
        if (handler != null) {
            // Dropping queued messages stops a late server response from reaching `callBack` after
            // the screen is destroyed. The handler is then nulled, so `getMapList` must not be
            // called after this point.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // Both timers are stopped last so no further remote calls are scheduled after the proxy is
        // cleared.
        disposeReadMap();
        disposeReadMapProgress();
    }
}
