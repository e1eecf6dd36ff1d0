/*
 * Runs as a bound Android service that connects up to three saved Bluetooth LE sensors (power,
 * cadence and heart rate) for a training course and passes their decoded readings to a
 * TrainCourseServiceInterface listener. A caller binds, sets the need flags and the listener, then
 * calls connectDevice. connectDevice connects the needed devices one at a time, in the order
 * power, cadence, heart, and each success calls it again until none remain. After each connect,
 * notifications are subscribed following a short handler delay, and the incoming values are turned
 * into power, cadence, speed, distance and heart rate. An unexpected disconnect starts a
 * per-device reconnect loop, and a 60-second timer keeps connecting, in turn, any saved device
 * that is still not connected; all of these callbacks share the connection flags, counters and the
 * handler.
 */
package com.mibelix.ibike.module.device.train.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceData;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.helper.DeviceBleUtil;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.train.helper.TrainCourseServiceInterface;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class TrainCourseService extends Service {

    private final static String TAG = "TrainCourseService";
    /**
     * Used twice: as BleManager's own reconnect count in onCreate, and as the cap on connectTimes
     * during the first connect pass.
     */
    private static final int DEFAULT_DEVICE_BLE_RECONNECT_TIMES = 3;
    /**
     * 连接尝试次数，达到三次则通知连接失败
     */
    private int connectTimes = 0;
    /**
     * True from connectDevice until every needed device is connected or one of them gives up.
     * reConnectDevice never sets it.
     */
    private boolean isConnecting;

    /**
     * Set by notifyPowerTask from the power device's service list. It chooses which power parser
     * is used and gates indicate and setBaseNumberToDevice.
     */
    private boolean isFtmsDevice = false;

    /**
     * Last value computed by calcCadenceInfo. It is reported once in place of a following 0, and
     * it is overwritten even when that value is 0.
     */
    private long lastCadence = 0;
    /**
     * 轮周长，单位：mm
     */
    private int circumference = 2010;

    /**
     * One binder instance is handed to every client, so all bound clients share this service's
     * state.
     */
    private MyBinder myBinder = new MyBinder();
    /**
     * 心率带是否连接
     */
    private boolean hasConnectHeart;
    private boolean isNeedHeart;
    /**
     * 踏频器是否连接
     */
    private boolean hasConnectCadence;
    private boolean isNeedCadence;
    /**
     * 功率计是否连接
     */
    private boolean hasConnectPower;
    private boolean isNeedPower;
    private String macHeart;
    private String macCadence;
    private String macPower;

    /**
     * True while a connect started by startConnectNotNeed is in flight. Timer ticks are skipped
     * while it is set, so two background connects never overlap from the timer.
     */
    private boolean hasConnect = false;

    /**
     * Holds the 60-second background-connect subscription. disposeTime cancels it and clears it.
     */
    private Disposable timeDisposable;
    /**
     * 踏频器base code
     */
    private long baseCode;
    /**
     * Cached characteristic object. Cadence values are read from it, not from the notification's
     * byte array.
     */
    private BluetoothGattCharacteristic cadenceCharacteristic;
    /**
     * Previous decoded sample. It is null until the first notification, which only primes it and
     * reports nothing.
     */
    private BLKBlueToothCadenceData lastCadenceDeviceInfo;

    /**
     * Cached heart-rate characteristic. onHeartCharacteristicChanged reads its current value on
     * each notification.
     */
    private BluetoothGattCharacteristic heartCharacteristic;
    /**
     * 心率设备名称
     */
    private String heartDeviceName;

    /**
     * Reused buffer of unconnected saved MACs. checkNotNeedDevice clears it and refills it on
     * every run.
     */
    private ArrayList<String> list = new ArrayList<>();

    private Handler handler;
    /**
     * MAC of the last device startConnectNotNeed tried. It is used to move to the next one in the
     * list.
     */
    private String lastConnectMac;
    private TrainCourseServiceInterface trainCourseServiceInterface;

    /**
     * Set only after control-point indications are enabled. Until then setBaseNumberToDevice does
     * not write.
     */
    private BleDevice powerFtmsBleDevice;
    /**
     * 心率带重连次数
     */
    private int reConnectHeartTimes = 0;
    /**
     * 踏频器重连次数
     */
    private int reConnectCadenceTimes = 0;
    /**
     * 功率计重连次数
     */
    private int reConnectPowerTimes = 0;


    /**
     * Local binding only. Clients call MyBinder.getService to reach the public methods directly.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return myBinder;
    }

    public class MyBinder extends Binder {
        public TrainCourseService getService() {
            return TrainCourseService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // BleManager is a shared singleton, so these settings apply to every connect made through
        // it. They are 3 automatic reconnects 3000 ms apart, 20-byte write chunks, a 10000 ms
        // connect timeout and a 5000 ms operation timeout.
        BleManager.getInstance()
                .setReConnectCount(DEFAULT_DEVICE_BLE_RECONNECT_TIMES, 3000)
                .setSplitWriteNum(20)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000);
        // Loads the saved MACs before any connect. An empty MAC makes every later step skip that
        // device.
        initMacAddress();
        // Created in onCreate, so it posts to the main thread. All delayed reconnects,
        // notification setup and background retries go through it.
        handler = new Handler();
    }

    /**
     * Public so a caller can reload the MACs after they change. Flags for devices that are already
     * connected are not reset here.
     */
    public void initMacAddress() {
        macCadence = ShareUtils.getDeviceCadenceMac(IBikeApp.getContext());
        macHeart = ShareUtils.getDeviceHeartRateMac(IBikeApp.getContext());
        macPower = ShareUtils.getDevicePowerMac(IBikeApp.getContext());
    }

    /**
     * The need flags pick which devices connectDevice connects in its first pass. Each flag is
     * also passed to onDisConnected, and isNeedCadence together with hasConnectCadence decides
     * whether FTMS cadence is forwarded.
     */
    public void setNeedPower(boolean needPower) {
        isNeedPower = needPower;
    }

    public void setNeedHeart(boolean needHeart) {
        isNeedHeart = needHeart;
    }

    public void setNeedCadence(boolean needCadence) {
        isNeedCadence = needCadence;
    }

    public String getMacPower() {
        return macPower;
    }

    public String getMacCadence() {
        return macCadence;
    }

    public String getMacHeart() {
        return macHeart;
    }

    /**
     * Fallback name used by onHeartCharacteristicChanged when the BleDevice reports no name.
     */
    public void setHeartDeviceName(String deviceName) {
        heartDeviceName = deviceName;
    }

    public boolean isConnecting() {
        return isConnecting;
    }

    public void setBaseNumberToDevice(int number) {
        LogUtil.e(TAG, "setBaseNumberToDevice");
        // Needs both an FTMS power device and a successful indicate subscription; otherwise it
        // only logs which condition failed.
        if (isFtmsDevice && powerFtmsBleDevice != null) {
            //写入控制点：指令码 5 + 16 位小端数值
            short value = (short) number;
            // Opcode byte, then the low byte, then the high byte. For example, 300 (0x012C)
            // becomes {5, 0x2C, 0x01}, and the high byte is correct for negative shorts too.
            byte[] pData = {5, (byte) (value & 0xff), (byte) (value >>> 8)};
            BleManager.getInstance().write(powerFtmsBleDevice, "00001826-0000-1000-8000-00805f9b34fb",
                    "00002AD9-0000-1000-8000-00805f9b34fb", pData
                    , new BleWriteCallback() {
                        @Override
                        public void onWriteSuccess(int current, int total, byte[] justWrite) {

                        }

                        @Override
                        public void onWriteFailure(BleException exception) {
                            if (exception != null) {
                                LogUtil.e(TAG, exception.toString());
                            }
                        }
                    });
        } else if (!isFtmsDevice) {
            LogUtil.e(TAG, "isFtmsDevice is false");
        } else if (powerFtmsBleDevice == null) {
            LogUtil.e(TAG, "powerFtmsBleDevice==null");
        }
    }

    private void showShortToast(String toast) {
        Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
    }

    /**
     * Every callback checks the listener for null, so passing null only silences updates and does
     * not stop connections.
     */
    public void setTrainCourseServiceInterface(TrainCourseServiceInterface trainCourseServiceInterface) {
        if (trainCourseServiceInterface == null) {
            LogUtil.e(TAG, "trainCourseServiceInterface==null");
        } else {
            LogUtil.e(TAG, "trainCourseServiceInterface!=null");
        }
        this.trainCourseServiceInterface = trainCourseServiceInterface;
    }

    /**
     * 连接设备
     */
    public void connectDevice() {
        isConnecting = true;
        // Only one device is connected per call. Each success or already-connected path calls
        // connectDevice again, so the flags move the chain from power to cadence to heart.
        if (isNeedPower && !hasConnectPower && !StringUtil.isEmpty(macPower)) {
            connectPower();
        } else if (isNeedCadence && !hasConnectCadence && !StringUtil.isEmpty(macCadence)) {
            connectCadence();
        } else if (isNeedHeart && !hasConnectHeart && !StringUtil.isEmpty(macHeart)) {
            connectHeart();
        } else {
            // Reached when no needed device is left, whether or not unneeded saved devices are
            // connected. It then hands those over to the background timer.
            isConnecting = false;
            notifyNeeDeviceHasConnect();
            startDisposable();
        }
    }

    /**
     * 重新连接设备
     *
     * @param deviceType 1 心率带，2 踏频器，3 功率计
     */
    public void reConnectDevice(int deviceType) {
        // Bypasses the need flags and isConnecting. Codes other than 1 (heart), 2 (cadence) and 3
        // (power) do nothing, and a success still continues the connectDevice chain.
        switch (deviceType) {
            case 1:
                connectHeart();
                break;
            case 2:
                connectCadence();
                break;
            case 3:
                connectPower();
                break;
        }
    }

    /**
     * 通知需要的设备已连接完成
     */
    private void notifyNeeDeviceHasConnect() {
        LogUtil.e(TAG, "-------notifyNeeDeviceHasConnect");
        // With no listener set, completion is only logged.
        if (trainCourseServiceInterface != null) {
            LogUtil.e(TAG, "========notifyNeeDeviceHasConnect");
            trainCourseServiceInterface.notifyNeeDeviceHasConnect();
        }
    }

    /**
     * 连接功率设备
     */
    private void connectPower() {
        if (!StringUtil.isEmpty(macPower)) {
            // Already connected through BleManager (e.g. linked by the FTMS control screen): it is
            // marked and its notifications are set up for the course, with no new connect.
            if (BleManager.getInstance().isConnected(macPower)) {
                hasConnectPower = true;
                // Builds a BleDevice for the already-connected MAC from the default adapter so
                // notifyPower has an object to subscribe on.
                notifyPower(new BleDevice(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(macPower)));
                // Moves the chain on without waiting for the delayed notification setup.
                connectDevice();
            } else {
                BleManager.getInstance().connect(macPower, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        // connectTimes is shared by all three devices. It counts starts and is
                        // reset on success or when the pass gives up.
                        connectTimes++;
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onStartConnect(3, false);
                        }
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        hasConnectPower = false;
                        // A failure retries through connectDevice, which picks the same device
                        // again because its flag is still false. For example, starts 1 and 2 fail
                        // and retry, and the third failure reaches the else branch.
                        if (connectTimes < DEFAULT_DEVICE_BLE_RECONNECT_TIMES) {
                            connectDevice();
                        } else {
                            // Giving up ends the whole pass. Devices later in the order are not
                            // tried and notifyNeeDeviceHasConnect is not called.
                            connectTimes = 0;
                            isConnecting = false;
                            if (trainCourseServiceInterface != null) {
                                trainCourseServiceInterface.onConnectFail(3);
                            }
                        }
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        // The flag is set before connectDevice runs, so the chain does not pick
                        // this device again.
                        hasConnectPower = true;
                        connectTimes = 0;
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onConnectSuccess(3, false);
                        }
                        notifyPower(bleDevice);
                        connectDevice();
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        hasConnectPower = false;
                        // A disconnect made from this app's side ends here with no reconnect. Only
                        // unexpected drops start the auto-reconnect loop.
                        if (isActiveDisConnected) {
                            return;
                        }
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onDisConnected(isNeedPower, 3);
                        }
                        // Reset here because reConnectPowerAuto counts its own starts and does not
                        // reset on entry.
                        reConnectPowerTimes = 0;
                        reConnectPowerAuto();
                    }
                });
            }
        }
    }

    /**
     * 功率重新连接
     */
    private void reConnectPowerAuto() {
        // Reconnect loop that runs outside connectDevice. A success re-subscribes notifications
        // but does not call connectDevice.
        BleManager.getInstance().connect(macPower, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                reConnectPowerTimes++;
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                hasConnectPower = false;
                // The counter grows on each start. Failures 1 to 9 retry after 30 s, and the tenth
                // failure reports onConnectFailTimes(3) and stops.
                if (reConnectPowerTimes < 10) {
                    reConnectPowerAutoDelay();
                } else {
                    if (trainCourseServiceInterface != null) {
                        trainCourseServiceInterface.onConnectFailTimes(3);
                    }
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                hasConnectPower = true;
                reConnectPowerTimes = 0;
                if (trainCourseServiceInterface != null) {
                    trainCourseServiceInterface.onConnectSuccess(3, true);
                }
                notifyPower(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                hasConnectPower = false;
                if (isActiveDisConnected) {
                    return;
                }
                if (trainCourseServiceInterface != null) {
                    trainCourseServiceInterface.onDisConnected(isNeedPower, 3);
                }
                // A drop after a reconnect retries at once without the 30 s delay, and the counter
                // is not reset.
                reConnectPowerAuto();
            }
        });
    }

    private void reConnectPowerAutoDelay() {
        if (handler != null) {
            // The null check turns this into a no-op after onDestroy has cleared the handler.
            handler.postDelayed(this::reConnectPowerAuto, 30000L);
        }
    }

    private void notifyPower(BleDevice bleDevice) {
        if (handler != null) {
            // Subscribing runs 200 ms later on the main thread instead of inside the connect
            // callback.
            handler.postDelayed(() -> notifyPowerTask(bleDevice), 200);
        }
    }

    private void notifyPowerTask(BleDevice bleDevice) {
        List<BluetoothGattService> gattServices = BleManager.getInstance().getBluetoothGattServices(bleDevice);
        // Reset first so a device without the FTMS service uses the other parser, even if the
        // previous device was FTMS.
        isFtmsDevice = false;
        for (BluetoothGattService gattService : gattServices) {
            if ("00001826-0000-1000-8000-00805f9b34fb".equals(gattService.getUuid().toString())) {
                isFtmsDevice = true;
                break;
            }
        }
        if (isFtmsDevice) {
            BleManager.getInstance().notify(
                    bleDevice, "00001826-0000-1000-8000-00805f9b34fb", "00002AD2-0000-1000-8000-00805f9b34fb",
                    new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {
                            // Indications on the control point are enabled only after the data
                            // notification succeeds, so powerFtmsBleDevice is set only when both
                            // subscriptions work.
                            indicate(bleDevice);
                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            // Power is read from bytes 6 and 7 and cadence from bytes 4 and 5, so
                            // packets shorter than 8 bytes are dropped.
                            if (data == null || data.length < 8) {
                                LogUtil.e(TAG, "data==null");
                                return;
                            }
                            //功率解析
                            byte[] hexP = new byte[]{data[7], data[6]};
                            //踏频解析
                            byte[] hexC = new byte[]{data[5], data[4]};
                            String power = HexUtil.encodeHexStr(hexP);
                            int powerRate;
                            int cadenceRate;
                            if (!StringUtil.isEmpty(power)) {
                                // For example, data[6]=0x2C and data[7]=0x01 give "012c", which is
                                // 300. A 4-digit hex parse is never negative, so the branch below
                                // only maps 0 to 0.
                                powerRate = Integer.parseInt(power, 16);
                                if (powerRate < 1) {
                                    powerRateUpdate(0);
                                } else {
                                    powerRateUpdate(powerRate);
                                }
                            } else {
                                powerRateUpdate(0);
                            }
                            // FTMS cadence is forwarded only when cadence is not needed and no
                            // cadence sensor is connected, so a cadence sensor's values are not
                            // mixed with it.
                            if (!isNeedCadence && !hasConnectCadence) {
                                // Integer division, so a raw 181 gives 90. Speed, distance and
                                // time are sent as 0.
                                cadenceRate = Integer.parseInt(HexUtil.encodeHexStr(hexC), 16) / 2; // sent in 0.5 rpm steps
                                BLKBlueToothCadenceInfo cadenceInfo = new BLKBlueToothCadenceInfo(cadenceRate, 0, 0, 0, 0);
                                cadenceUpdate(cadenceInfo);
                            }
                        }


                        @Override
                        public void onNotifyFailure(BleException exception) {
                        }
                    });
        } else {
            BleManager.getInstance().notify(
                    bleDevice, "00001818-0000-1000-8000-00805f9b34fb", "00002a63-0000-1000-8000-00805f9b34fb",
                    new BleNotifyCallback() {
                        @Override
                        public void onNotifySuccess() {

                        }

                        @Override
                        public void onCharacteristicChanged(byte[] data) {
                            onPowerCharacteristicChanged(data);
                        }

                        @Override
                        public void onNotifyFailure(BleException exception) {

                        }
                    });
        }
    }

    private void indicate(BleDevice bleDevice) {
        // Guards the call from onNotifySuccess in case the flag changed in the meantime.
        if (isFtmsDevice == false) {
            return;
        }
        BleManager.getInstance().indicate(
                bleDevice, "00001826-0000-1000-8000-00805f9b34fb", "00002AD9-0000-1000-8000-00805f9b34fb",
                new BleIndicateCallback() {
                    @Override
                    public void onIndicateSuccess() {
                        LogUtil.e(TAG, "onIndicateSuccess");
                        powerFtmsBleDevice = bleDevice;
                    }

                    @Override
                    public void onIndicateFailure(BleException exception) {
                        // Logs the library exception text.
                        LogUtil.e(TAG, "onIndicateFailure" + exception.toString());
                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        //收到控制点响应，仅打印日志
                        LogUtil.e(TAG, "onCharacteristicChanged--" + GibikeUtils.bytesToHexString(data));
                    }
                });


    }

    private synchronized void onPowerCharacteristicChanged(byte[] data) {
        // Power is read from bytes 2 and 3, so anything shorter than 4 bytes is dropped.
        if (data == null || data.length < 4) {
            return;
        }
        byte[] hex = new byte[2];
        // Same byte swap as the FTMS path. For example, data[2]=0xC8 and data[3]=0x00 give "00c8",
        // which is 200.
        hex[0] = data[3];//高八位
        hex[1] = data[2];//低八位
        String power = HexUtil.encodeHexStr(hex);
        LogUtil.e(TAG, power);
        if (!StringUtil.isEmpty(power)) {
            int powerRate = Integer.parseInt(power, 16);
            if (powerRate < 1) {
                powerRateUpdate(0);
            } else {
                powerRateUpdate(powerRate);
            }
        } else {
            powerRateUpdate(0);
        }
    }

    private synchronized void powerRateUpdate(int powerRate) {
        // Synchronized together with the other update methods, so listener calls from different
        // parsers do not interleave.
        LogUtil.e(TAG, "powerRateUpdate");
        if (trainCourseServiceInterface != null) {
            LogUtil.e(TAG, "接口不为空");
            trainCourseServiceInterface.onPowerRateUpdate(powerRate);
        } else {
            LogUtil.e(TAG, "接口是null");
        }
    }

    /**
     * 连接心率带
     *
     */
    private void connectHeart() {
        if (!StringUtil.isEmpty(macHeart)) {
            // Unlike the power path, an already-connected heart device is only marked here and no
            // notification is set up.
            if (BleManager.getInstance().isConnected(macHeart)) {
                hasConnectHeart = true;
                connectDevice();
            } else {

                BleManager.getInstance().connect(macHeart, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        // Same shared counter and retry rules as connectPower, reported with
                        // device type 1.
                        connectTimes++;
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onStartConnect(1, false);
                        }
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        hasConnectHeart = false;
                        if (connectTimes < DEFAULT_DEVICE_BLE_RECONNECT_TIMES) {
                            connectDevice();
                        } else {
                            connectTimes = 0;
                            isConnecting = false;
                            if (trainCourseServiceInterface != null) {
                                trainCourseServiceInterface.onConnectFail(1);
                            }
                        }
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        hasConnectHeart = true;
                        connectTimes = 0;
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onConnectSuccess(1, false);
                        }
                        notifyHeart(bleDevice);
                        connectDevice();
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        hasConnectHeart = false;
                        if (isActiveDisConnected) {
                            return;
                        }
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onDisConnected(isNeedHeart, 1);
                        }
                        // Starts the heart reconnect loop with a fresh count.
                        reConnectHeartTimes = 0;
                        reConnectHeartAuto();
                    }
                });
            }
        }
    }

    /**
     * 心率带重新连接
     */
    private void reConnectHeartAuto() {
        // Same 10-start limit and 30 s spacing as reConnectPowerAuto, with type 1.
        BleManager.getInstance().connect(macHeart, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                reConnectHeartTimes++;
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                hasConnectHeart = false;
                if (reConnectHeartTimes < 10) {
                    reConnectHeartAutoDelay();
                } else {
                    if (trainCourseServiceInterface != null) {
                        trainCourseServiceInterface.onConnectFailTimes(1);
                    }
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                hasConnectHeart = true;
                reConnectHeartTimes = 0;
                if (trainCourseServiceInterface != null) {
                    trainCourseServiceInterface.onConnectSuccess(1, true);
                }
                notifyHeart(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                hasConnectHeart = false;
                if (isActiveDisConnected) {
                    return;
                }
                if (trainCourseServiceInterface != null) {
                    trainCourseServiceInterface.onDisConnected(isNeedHeart, 1);
                }
                reConnectHeartAuto();
            }
        });
    }

    private void reConnectHeartAutoDelay() {
        if (handler != null) {
            // A no-op once onDestroy has nulled the handler.
            handler.postDelayed(this::reConnectHeartAuto, 30000L);
        }
    }

    private void notifyHeart(BleDevice bleDevice) {
        if (handler != null) {
            handler.postDelayed(() -> notifyHeartTask(bleDevice), 200);
        }
    }

    private void notifyHeartTask(BleDevice bleDevice) {
        List<BluetoothGattService> services = BleManager.getInstance().getBluetoothGattServices(bleDevice);
        // Scans every service and keeps the last characteristic whose UUID matches. Without a
        // match the cached field keeps its previous value, and notifications change nothing.
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = BleManager.getInstance().getBluetoothGattCharacteristics(service);
            for (BluetoothGattCharacteristic characteristic : bluetoothGattCharacteristics) {
                if (characteristic.getUuid().toString().equals("00002a37-0000-1000-8000-00805f9b34fb")) {
                    heartCharacteristic = characteristic;
                }
            }
        }
        BleManager.getInstance().notify(
                bleDevice, "0000180d-0000-1000-8000-00805f9b34fb", "00002a37-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {
                        // The notification bytes are ignored. The handler reads the value stored
                        // in the cached characteristic object instead.
                        onHeartCharacteristicChanged(bleDevice);
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {

                    }
                });
    }

    private synchronized void onHeartCharacteristicChanged(BleDevice bleDevice) {
        int heartRate;
        if (heartCharacteristic != null) {
            // Bit 0 of the flags byte picks the width of the value at offset 1. For example, flags
            // 0x00 and byte 0x48 give 72, and flags 0x01 read bytes 1 and 2 as an unsigned 16-bit
            // value.
            int flag = heartCharacteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            int format;
            if ((flag & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
            }
            heartRate = heartCharacteristic.getIntValue(format, 1);
            // Zero or missing readings are not forwarded.
            if (heartRate <= 0) {
                return;
            }
            String heartName;
            // The name comes from the device first, then from setHeartDeviceName, then from a
            // fixed match in the hex-encoded scan record, and is otherwise empty.
            if (StringUtil.isEmpty(bleDevice.getName())) {
                //名称为空，先用设置的心率设备名称，再从广播数据中识别
                if (!StringUtil.isEmpty(heartDeviceName)) {
                    heartName = heartDeviceName;
                } else {
                    if (bleDevice.getScanRecord() != null) {
                        String record = HexUtil.encodeHexStr(bleDevice.getScanRecord());
                        if (StringUtil.isEmpty(record)) {
                            heartName = "";
                        } else {
                            if (record.contains("Blackbird HR Sensor")) {
                                heartName = "Blackbird HR Sensor";
                            } else {
                                heartName = "";
                            }
                        }
                    } else {
                        heartName = "";
                    }
                }
            } else {
                heartName = bleDevice.getName();
            }
            // The name decides whether DeviceBleUtil transforms the value, using the device MAC,
            // before it is reported.
            if (DeviceBleUtil.isNeedDecode(heartName)) {
                heartRate = DeviceBleUtil.decodeHRData(heartRate, bleDevice.getMac());
            }
            heartRateUpdate(heartRate);
        }
    }

    private synchronized void heartRateUpdate(int heartRate) {
        if (trainCourseServiceInterface != null) {
            trainCourseServiceInterface.onHeartRateUpdate(heartRate);
        }
    }

    /**
     * 连接踏频器
     */
    private void connectCadence() {
        if (!StringUtil.isEmpty(macCadence)) {
            // Like heart, an already-connected cadence sensor is only marked, without a
            // notification setup.
            if (BleManager.getInstance().isConnected(macCadence)) {
                hasConnectCadence = true;
                connectDevice();
            } else {
                BleManager.getInstance().connect(macCadence, new BleGattCallback() {
                    @Override
                    public void onStartConnect() {
                        // Shared counter again, reported with device type 2.
                        connectTimes++;
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onStartConnect(2, false);
                        }
                    }

                    @Override
                    public void onConnectFail(BleDevice bleDevice, BleException exception) {
                        hasConnectCadence = false;
                        if (connectTimes < DEFAULT_DEVICE_BLE_RECONNECT_TIMES) {
                            connectDevice();
                        } else {
                            connectTimes = 0;
                            isConnecting = false;
                            if (trainCourseServiceInterface != null) {
                                trainCourseServiceInterface.onConnectFail(2);
                            }
                        }
                    }

                    @Override
                    public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                        hasConnectCadence = true;
                        connectTimes = 0;
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onConnectSuccess(2, false);
                        }
                        notifyCadence(bleDevice);
                        connectDevice();
                    }

                    @Override
                    public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                        hasConnectCadence = false;
                        if (isActiveDisConnected) {
                            return;
                        }
                        if (trainCourseServiceInterface != null) {
                            trainCourseServiceInterface.onDisConnected(isNeedCadence, 2);
                        }
                        reConnectCadenceTimes = 0;
                        reConnectCadenceAuto();
                    }
                });
            }
        }
    }

    /**
     * 踏频重新连接
     */
    private void reConnectCadenceAuto() {
        // Same loop shape as the other reconnects, reporting type 2 after 10 starts.
        BleManager.getInstance().connect(macCadence, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                reConnectCadenceTimes++;
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                hasConnectCadence = false;
                if (reConnectCadenceTimes < 10) {
                    reConnectCadenceAutoDelay();
                } else {
                    if (trainCourseServiceInterface != null) {
                        trainCourseServiceInterface.onConnectFailTimes(2);
                    }
                }
            }

            @Override
            public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                hasConnectCadence = true;
                reConnectCadenceTimes = 0;
                if (trainCourseServiceInterface != null) {
                    trainCourseServiceInterface.onConnectSuccess(2, true);
                }
                notifyCadence(bleDevice);
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                hasConnectCadence = false;
                if (isActiveDisConnected) {
                    return;
                }
                if (trainCourseServiceInterface != null) {
                    trainCourseServiceInterface.onDisConnected(isNeedCadence, 2);
                }
                reConnectCadenceAuto();
            }
        });
    }

    private void reConnectCadenceAutoDelay() {
        if (handler != null) {
            handler.postDelayed(this::reConnectCadenceAuto, 30000L);
        }
    }

    private void notifyCadence(BleDevice bleDevice) {
        if (handler != null) {
            handler.postDelayed(() -> notifyCadenceTask(bleDevice), 200);
        }
    }

    private void notifyCadenceTask(BleDevice bleDevice) {
        // The base code is derived from the saved cadence MAC on each subscription and is passed
        // into decodeCSData.
        baseCode = DeviceBleUtil.getCSBaseCode(macCadence);
        List<BluetoothGattService> services = BleManager.getInstance().getBluetoothGattServices(bleDevice);
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> bluetoothGattCharacteristics = BleManager.getInstance().getBluetoothGattCharacteristics(service);
            for (BluetoothGattCharacteristic bluetoothGattCharacteristic : bluetoothGattCharacteristics) {
                // break leaves only the inner loop, so matches in later services are still
                // checked.
                if (bluetoothGattCharacteristic.getUuid().toString().equals("00002a5b-0000-1000-8000-00805f9b34fb")) {
                    cadenceCharacteristic = bluetoothGattCharacteristic;
                    break;
                }
            }
        }

        BleManager.getInstance().notify(
                bleDevice, "00001816-0000-1000-8000-00805f9b34fb", "00002a5b-0000-1000-8000-00805f9b34fb",
                new BleNotifyCallback() {
                    @Override
                    public void onNotifySuccess() {

                    }

                    @Override
                    public void onCharacteristicChanged(byte[] data) {

                        // With no cached characteristic, notifications are ignored.
                        if (cadenceCharacteristic != null) {
                            onCadenceCharacteristicChanged(cadenceCharacteristic, bleDevice.getName());
                        }
                    }

                    @Override
                    public void onNotifyFailure(BleException exception) {
                    }
                });
    }

    private synchronized void onCadenceCharacteristicChanged(BluetoothGattCharacteristic characteristic, String deviceName) {
        BLKBlueToothCadenceData cadenceData;
        BLKBlueToothCadenceInfo cadenceInfo;
        // The device name decides whether DeviceBleUtil decodes the raw counters with baseCode.
        cadenceData = DeviceBleUtil.decodeCSData(DeviceBleUtil.isNeedDecode(deviceName), characteristic, baseCode);
        // Two samples are needed for a rate, so the first one only primes lastCadenceDeviceInfo.
        if (lastCadenceDeviceInfo == null) {
            lastCadenceDeviceInfo = cadenceData;
        } else {
            cadenceInfo = calcCadenceInfo(cadenceData, lastCadenceDeviceInfo);
            lastCadenceDeviceInfo = cadenceData;
            cadenceUpdate(cadenceInfo);
        }
    }

    private synchronized void cadenceUpdate(BLKBlueToothCadenceInfo cadenceInfo) {
        if (trainCourseServiceInterface != null) {
            trainCourseServiceInterface.onCadenceRateUpdate(cadenceInfo);
        }
    }

    /**
     * 踏频信息解析
     *
     * @param cadenceData     当前踏频信息
     * @param lastCadenceInfo 上一次踏频数据
     * @return 踏频、速度、距离和时长信息
     */
    private synchronized BLKBlueToothCadenceInfo calcCadenceInfo(BLKBlueToothCadenceData cadenceData, BLKBlueToothCadenceData lastCadenceInfo) {

        // Both the crank time counter and the crank revolution counter are treated as 16-bit. If a
        // counter went below its last value, 65536 is added: last 64000 and now 1000 become 66536.
        long interval = (cadenceData.getCadenceInterval() < lastCadenceInfo.getCadenceInterval()) ?
                (cadenceData.getCadenceInterval() + 65536) : cadenceData.getCadenceInterval();

        long cadence = (cadenceData.getCadenceCycles() < lastCadenceInfo.getCadenceCycles()) ?
                (cadenceData.getCadenceCycles() + 65536) : cadenceData.getCadenceCycles();

        // Divides by 1024, reading the counter as 1/1024-second ticks. In the example, 2536 ticks
        // are about 2.477 s.
        double duration = ((double) interval - lastCadenceInfo.getCadenceInterval()) / 1024;

        long feq = 0;
        if (duration > 0) {
            // Revolutions per minute. With 4 more revolutions over 2.477 s, 4*60/2.477 rounds to
            // 97. A duration of zero or less leaves 0.
            feq = Math.round(((double) cadence - lastCadenceInfo.getCadenceCycles()) * 60 / duration);
        }

        // Values above 200 are treated as bad readings and become 0.
        if (feq > 200) {
            feq = 0;
        }

        // 本次为 0 时沿用上一次的踏频，但记录的仍是本次计算值
        long cadenceRate = feq;
        // A single 0 is hidden. Computed values 80, 0, 0 report 80, 80, 0, because lastCadence is
        // set to the raw 0.
        if (feq == 0) {
            cadenceRate = lastCadence;
        }

        lastCadence = feq;

        // The wheel time wraps at 16 bits, while the wheel revolution count wraps at 32 bits
        // (4294967296).
        long interval_wheel = (cadenceData.getWheelInterval() < lastCadenceInfo.getWheelInterval()) ?
                (cadenceData.getWheelInterval() + 65536) : cadenceData.getWheelInterval();
        long cadence_wheel = (cadenceData.getWheelCycles() < lastCadenceInfo.getWheelCycles()) ?
                (cadenceData.getWheelCycles() + 4294967296L) : cadenceData.getWheelCycles();

        double distance = 0;
        // A previous count of 0 leaves distance at 0. The revolution delta times the circumference
        // in mm, divided by 1000, gives metres: 3 revolutions give 6.03 m.
        if (lastCadenceInfo.getWheelCycles() > 0) {
            distance = ((double) cadence_wheel - lastCadenceInfo.getWheelCycles()) * circumference / 1000.0;
        }

        double duration_wheel = 0;
        if (lastCadenceInfo.getWheelInterval() > 0) {
            // A previous wheel time of 0 is treated as missing, so duration and speed stay 0.
            duration_wheel = ((double) interval_wheel - lastCadenceInfo.getWheelInterval()) / 1024;
        }

        double speed = 0;
        if (duration_wheel > 0) {
            // Metres per second. For example, 6.03 m over 1024 ticks (1 s) gives 6.03.
            speed = distance / duration_wheel;
        }
        // Speeds of 27 or more clear speed, distance and duration together, so one bad sample adds
        // nothing.
        if (speed >= 27 ) {
            speed = 0;
            distance = 0;
            duration_wheel = 0;
        }

        // The timestamp is taken when the sample is computed, not from the device.
        return new BLKBlueToothCadenceInfo(cadenceRate, speed, distance, duration_wheel, System.currentTimeMillis());
    }

    /**
     * Starts only if some saved device is unconnected, whatever the need flags say. It replaces
     * any running timer.
     */
    public void startDisposable() {
        LogUtil.e(TAG, "startDisposable");
        int isNeedConnect = 0;
        if (!hasConnectHeart && !StringUtil.isEmpty(macHeart)) {
            isNeedConnect = 1;
        }
        if (!hasConnectCadence && !StringUtil.isEmpty(macCadence)) {
            isNeedConnect = 1;
        }
        if (!hasConnectPower && !StringUtil.isEmpty(macPower)) {
            isNeedConnect = 1;
        }
        if (isNeedConnect == 0) {
            return;
        }
        LogUtil.e(TAG, "有要连接的设备");
        disposeTime();
        // The first tick comes after 3 s, then one every 60 s. Ticks are handled on the main
        // thread, where the other callbacks also touch the same flags.
        timeDisposable = Observable.interval(3, 60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    // Skips the tick while a background connect is still in flight.
                    if (hasConnect) {
                        return;
                    }
                    checkNotNeedDevice();

                });
    }

    public void disposeTime() {
        // Safe to call repeatedly. A disposed or null subscription is left alone.
        if (timeDisposable != null && !timeDisposable.isDisposed()) {
            timeDisposable.dispose();
            timeDisposable = null;
        }
    }

    /**
     * Collects every saved MAC whose flag is false, in the order heart, cadence, power. This
     * includes needed devices that failed the first pass.
     */
    private void checkNotNeedDevice() {
        list.clear();
        LogUtil.e(TAG, "checkNotNeedDevice");
        if (!hasConnectHeart && !StringUtil.isEmpty(macHeart)) {
            list.add(macHeart);
        }
        if (!hasConnectCadence && !StringUtil.isEmpty(macCadence)) {
            list.add(macCadence);
        }
        if (!hasConnectPower && !StringUtil.isEmpty(macPower)) {
            list.add(macPower);
        }
        LogUtil.e(TAG, "size==" + list.size());
        if (list.size() < 1) {
            return;
        }
        startConnectNotNeed(list);
    }

    /**
     * Picks the entry after lastConnectMac, wrapping to the start. For example, with [A, B, C]:
     * last B gives C, last C gives A, and an unknown last gives A.
     */
    private synchronized void startConnectNotNeed(ArrayList<String> list) {
        String connectDevice = "";
        if (list.size() > 0) {
            boolean lastHasConnected = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).equals(lastConnectMac)) {
                    if (i + 1 < list.size()) {
                        connectDevice = list.get(i + 1);
                    } else {
                        connectDevice = list.get(0);
                    }
                    lastHasConnected = true;
                    break;
                }
            }
            if (!lastHasConnected) {
                connectDevice = list.get(0);
            }

            // Stored before connecting, so the next call moves on even if this attempt fails.
            lastConnectMac = connectDevice;
            BleManager.getInstance().connect(connectDevice, new BleGattCallback() {
                @Override
                public void onStartConnect() {
                    // Blocks timer ticks until this attempt ends in success or failure.
                    hasConnect = true;
                }

                @Override
                public void onConnectFail(BleDevice bleDevice, BleException exception) {
                    hasConnect = false;
                    // The device type is matched by MAC against the saved addresses and only
                    // logged.
                    if (bleDevice.getMac().equals(macHeart)) {
                        LogUtil.e(TAG, "心率带连接失败");
                    } else if (bleDevice.getMac().equals(macCadence)) {
                        LogUtil.e(TAG, "踏频器连接失败");
                    } else if (bleDevice.getMac().equals(macPower)) {
                        LogUtil.e(TAG, "功率计连接失败");
                    }
                    // Each result schedules another pass 3 s later, so this chain keeps running
                    // until the list is empty, in addition to the 60 s timer.
                    if (handler != null) {
                        handler.postDelayed(() ->
                                checkNotNeedDevice(), 3000);
                    }
                }

                @Override
                public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status) {
                    // Sets the matching flag and subscribes notifications, so the next pass leaves
                    // this device out of the list.
                    hasConnect = false;
                    if (bleDevice.getMac().equals(macHeart)) {
                        hasConnectHeart = true;
                        notifyHeart(bleDevice);
                        LogUtil.e(TAG, "心率带连接成功");
                    } else if (bleDevice.getMac().equals(macCadence)) {
                        hasConnectCadence = true;
                        notifyCadence(bleDevice);
                        LogUtil.e(TAG, "踏频器连接成功");
                    } else if (bleDevice.getMac().equals(macPower)) {
                        hasConnectPower = true;
                        LogUtil.e(TAG, "功率计连接成功");
                        notifyPower(bleDevice);
                    }
                    if (handler != null) {
                        handler.postDelayed(() ->
                                checkNotNeedDevice(), 3000);
                    }

                }

                @Override
                public void onDisConnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status) {
                    // Clears the flag for whichever saved device dropped, so it joins the next
                    // list.
                    if (device.getMac().equals(macHeart)) {
                        hasConnectHeart = false;
                    } else if (device.getMac().equals(macCadence)) {
                        hasConnectCadence = false;
                    } else if (device.getMac().equals(macPower)) {
                        hasConnectPower = false;
                    }

                    // Only an unexpected drop starts a new pass at once.
                    if (isActiveDisConnected) {
                        return;
                    }
                    checkNotNeedDevice();
                }
            });
        } else {
            return;
        }
    }

    /**
     * 断开所有连接的设备
     */
    public void disConnectDevice() {
        // Acts on every device BleManager holds. The saved MACs and need flags stay as they are.
        BleManager.getInstance().disconnectAllDevice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.e(TAG, "onDestroy");
        // Stops the timer first, then clears all pending handler work, including delayed
        // reconnects, notification setup and retry passes.
        disposeTime();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            // Nulling the handler makes later reconnect and notify helpers, which check it for
            // null, do nothing.
            handler = null;
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after it is killed. The intent is not used.
        return START_STICKY;
    }
}
