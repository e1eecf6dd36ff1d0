// Stand-in for FastBle (com.clj.fastble, not served): working replacement over android.bluetooth.
package com.clj.fastble;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleIndicateCallback;
import com.clj.fastble.callback.BleMtuChangedCallback;
import com.clj.fastble.callback.BleNotifyCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.scan.BleScanRuleConfig;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * One scan at a time through the adapter's LE scanner; one GATT connection per MAC, each with its
 * own queue so that only one GATT operation is outstanding. Every callback arrives on the main
 * thread.
 */
public class BleManager {
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final BleManager INSTANCE = new BleManager();

    private Application context;
    private BluetoothAdapter adapter;
    private Handler handler = new Handler(Looper.getMainLooper());

    private BleScanRuleConfig scanRule = new BleScanRuleConfig.Builder().build();
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private ScanCallback platformScanCallback;
    private BleScanCallback scanCallback;
    private List<BleDevice> scanResults = new ArrayList<>();
    private final Runnable scanTimeout = this::cancelScan;

    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private long operateTimeout = 5000;

    private final Map<String, Connection> connections = new LinkedHashMap<>();

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Application app) {
        context = app;
        handler = new Handler(Looper.getMainLooper());
        BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager == null ? null : manager.getAdapter();
        connections.clear();
        scanState = BleScanState.STATE_IDLE;
        scanCallback = null;
    }

    /**
     * The flag is ignored here, so this call changes nothing; in FastBle, enableLog turns the
     * library's own logging on or off.
     */
    public BleManager enableLog(boolean enable) {
        return this;
    }

    public BleManager setReConnectCount(int count, long interval) {
        reConnectCount = Math.max(0, count);
        reConnectInterval = Math.max(0, interval);
        return this;
    }

    public BleManager setSplitWriteNum(int num) {
        if (num > 0) {
            splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        connectOverTime = time <= 0 ? 100 : time;
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        operateTimeout = timeout;
        return this;
    }

    public boolean isSupportBle() {
        return context != null && adapter != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isBlueEnable() {
        return adapter != null && adapter.isEnabled();
    }

    // ---- scan ----

    public void initScanRule(BleScanRuleConfig config) {
        scanRule = config;
    }

    public BleScanState getScanSate() {
        return scanState;
    }

    public void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner == null || scanState == BleScanState.STATE_SCANNING) {
            callback.onScanStarted(false);
            return;
        }
        List<ScanFilter> filters = null;
        // Only the service UUIDs, turned into platform ScanFilters, and the scan time limit are
        // read from the rule here. FastBle's BleScanRuleConfig can also match device names and a
        // MAC, and this scan does not check them.
        UUID[] uuids = scanRule.getServiceUuids();
        if (uuids != null && uuids.length > 0) {
            filters = new ArrayList<>();
            for (UUID uuid : uuids) {
                filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
            }
        }
        scanResults = new ArrayList<>();
        scanCallback = callback;
        platformScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                ScanCallback self = this;
                handler.post(() -> found(self, result));
            }

            @Override
            public void onBatchScanResults(List<ScanResult> results) {
                for (ScanResult result : results) {
                    onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
                }
            }

            @Override
            public void onScanFailed(int errorCode) {
                ScanCallback self = this;
                handler.post(() -> {
                    if (platformScanCallback == self) {
                        cancelScan();
                    }
                });
            }
        };
        ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        scanner.startScan(filters, settings, platformScanCallback);
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        if (scanRule.getScanTimeOut() > 0) {
            handler.postDelayed(scanTimeout, scanRule.getScanTimeOut());
        }
    }

    private void found(ScanCallback from, ScanResult result) {
        if (from != platformScanCallback || scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        String mac = result.getDevice().getAddress();
        for (BleDevice seen : scanResults) {
            if (mac.equals(seen.getMac())) {
                return;
            }
        }
        BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                result.getScanRecord() == null ? null : result.getScanRecord().getBytes());
        scanResults.add(device);
        scanCallback.onScanning(device);
    }

    /** Ends the running scan; its callback gets every device found. */
    public void cancelScan() {
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        handler.removeCallbacks(scanTimeout);
        stopPlatformScan();
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (callback != null) {
            callback.onScanFinished(scanResults);
        }
    }

    private void stopPlatformScan() {
        scanState = BleScanState.STATE_IDLE;
        BluetoothLeScanner scanner = isBlueEnable() ? adapter.getBluetoothLeScanner() : null;
        if (scanner != null && platformScanCallback != null) {
            scanner.stopScan(platformScanCallback);
        }
        platformScanCallback = null;
    }

    // ---- connections ----

    public BluetoothGatt connect(String mac, BleGattCallback callback) {
        BluetoothDevice device = null;
        if (isBlueEnable() && BluetoothAdapter.checkBluetoothAddress(mac)) {
            device = adapter.getRemoteDevice(mac);
        }
        return connect(new BleDevice(device), callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        if (!isBlueEnable()) {
            callback.onConnectFail(bleDevice, other("Bluetooth not enable!"));
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            callback.onConnectFail(bleDevice, other("Not Found Device Exception Occurred!"));
            return null;
        }
        Connection old = connections.get(bleDevice.getMac());
        if (old != null && old.connected) {
            old.callback = callback;
            callback.onConnectSuccess(old.device, old.gatt, BluetoothGatt.GATT_SUCCESS);
            return old.gatt;
        }
        if (old != null) {
            old.close();
        }
        Connection connection = new Connection(bleDevice, callback);
        connections.put(bleDevice.getMac(), connection);
        callback.onStartConnect();
        return connection.open();
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getMac());
    }

    public boolean isConnected(String mac) {
        Connection connection = mac == null ? null : connections.get(mac);
        return connection != null && connection.connected;
    }

    /** Closes the device's connection; a connected device reports onDisConnected(true, ...). */
    public void disconnect(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.remove(bleDevice.getMac());
        if (connection == null) {
            return;
        }
        boolean wasConnected = connection.connected;
        connection.close();
        if (wasConnected) {
            connection.callback.onDisConnected(true, connection.device, connection.gatt, BluetoothGatt.GATT_SUCCESS);
        }
    }

    public void disconnectAllDevice() {
        for (Connection connection : new ArrayList<>(connections.values())) {
            disconnect(connection.device);
        }
    }

    /** Stops the scan without reporting and closes every connection. */
    public void destroy() {
        handler.removeCallbacks(scanTimeout);
        scanCallback = null;
        if (scanState == BleScanState.STATE_SCANNING) {
            stopPlatformScan();
        }
        disconnectAllDevice();
    }

    public List<BluetoothGattService> getBluetoothGattServices(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        if (connection == null || connection.gatt == null) {
            return new ArrayList<>();
        }
        return connection.gatt.getServices();
    }

    public List<BluetoothGattCharacteristic> getBluetoothGattCharacteristics(BluetoothGattService service) {
        return service.getCharacteristics();
    }

    // ---- operations ----

    public void notify(BleDevice bleDevice, String serviceUuid, String notifyUuid, BleNotifyCallback callback) {
        enqueue(bleDevice, serviceUuid, notifyUuid, callback::onNotifyFailure,
                (c, ch) -> c.new Subscribe(ch, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, callback, null));
    }

    /** Turns a characteristic's notifications off and forgets its callback. */
    public boolean stopNotify(BleDevice bleDevice, String serviceUuid, String notifyUuid) {
        Connection connection = connected(bleDevice);
        BluetoothGattService service = connection == null ? null : connection.gatt.getService(UUID.fromString(serviceUuid));
        BluetoothGattCharacteristic ch = service == null ? null : service.getCharacteristic(UUID.fromString(notifyUuid));
        if (ch == null) {
            return false;
        }
        connection.notifyCallbacks.remove(ch.getUuid());
        return connection.gatt.setCharacteristicNotification(ch, false);
    }

    public void indicate(BleDevice bleDevice, String serviceUuid, String indicateUuid, BleIndicateCallback callback) {
        enqueue(bleDevice, serviceUuid, indicateUuid, callback::onIndicateFailure,
                (c, ch) -> c.new Subscribe(ch, BluetoothGattDescriptor.ENABLE_INDICATION_VALUE, null, callback));
    }

    /** Writes in packets of the split size (see setSplitWriteNum), each after the last succeeded. */
    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, BleWriteCallback callback) {
        write(bleDevice, serviceUuid, writeUuid, data, true, callback);
    }

    public void write(BleDevice bleDevice, String serviceUuid, String writeUuid, byte[] data, boolean split,
                      BleWriteCallback callback) {
        if (data == null || data.length == 0) {
            callback.onWriteFailure(other("the data to be written is empty"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? splitWriteNum : data.length;
        for (int from = 0; from < data.length; from += size) {
            packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
        }
        enqueue(bleDevice, serviceUuid, writeUuid, callback::onWriteFailure,
                (c, ch) -> c.new Write(ch, packets, callback));
    }

    public void read(BleDevice bleDevice, String serviceUuid, String readUuid, BleReadCallback callback) {
        enqueue(bleDevice, serviceUuid, readUuid, callback::onReadFailure, (c, ch) -> c.new Read(ch, callback));
    }

    public void setMtu(BleDevice bleDevice, int mtu, BleMtuChangedCallback callback) {
        Connection connection = connected(bleDevice);
        if (connection == null) {
            callback.onSetMTUFailure(other("This device not connect!"));
        } else if (mtu > 512 || mtu < 23) {
            callback.onSetMTUFailure(other("requiredMtu should be between 23 and 512"));
        } else {
            connection.add(connection.new Mtu(mtu, callback));
        }
    }

    private interface Failure {
        void fail(BleException e);
    }

    private interface OpFactory {
        Connection.Op create(Connection connection, BluetoothGattCharacteristic characteristic);
    }

    private void enqueue(BleDevice bleDevice, String serviceUuid, String charUuid, Failure failure, OpFactory factory) {
        Connection connection = connected(bleDevice);
        if (connection == null) {
            failure.fail(other("This device not connect!"));
            return;
        }
        BluetoothGattCharacteristic characteristic = null;
        try {
            BluetoothGattService service = connection.gatt.getService(UUID.fromString(serviceUuid));
            if (service != null) {
                characteristic = service.getCharacteristic(UUID.fromString(charUuid));
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            characteristic = null;
        }
        if (characteristic == null) {
            failure.fail(other("this characteristic not support!"));
            return;
        }
        connection.add(factory.create(connection, characteristic));
    }

    private Connection connected(BleDevice bleDevice) {
        Connection connection = bleDevice == null ? null : connections.get(bleDevice.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private static BleException other(String description) {
        return new BleException(BleException.ERROR_CODE_OTHER, description);
    }

    private static BleException gattStatus(int status) {
        return new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status);
    }

    private static BleException timeout() {
        return new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!");
    }

    /** A device's GATT link: connect (with retries and a time limit), discovery, then one operation at a time. */
    private class Connection extends BluetoothGattCallback {
        final BleDevice device;
        BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean closed;
        int retriesLeft = reConnectCount;
        final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
        final Map<UUID, BleIndicateCallback> indicateCallbacks = new HashMap<>();
        final ArrayDeque<Op> queue = new ArrayDeque<>();
        Op current;
        final Runnable connectTimeout = () -> connectFailed(timeout());

        Connection(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        BluetoothGatt open() {
            gatt = device.getDevice().connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
            handler.postDelayed(connectTimeout, connectOverTime);
            return gatt;
        }

        void close() {
            closed = true;
            connected = false;
            handler.removeCallbacks(connectTimeout);
            if (current != null) {
                handler.removeCallbacks(current);
            }
            current = null;
            queue.clear();
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
        }

        /** Runs r on the main thread if it is still about this connection's live gatt. */
        private void onMain(BluetoothGatt from, Runnable r) {
            handler.post(() -> {
                if (!closed && from == gatt) {
                    r.run();
                }
            });
        }

        private void connectFailed(BleException e) {
            handler.removeCallbacks(connectTimeout);
            if (gatt != null) {
                gatt.disconnect();
                gatt.close();
            }
            if (retriesLeft > 0) {
                retriesLeft--;
                gatt = null;
                handler.postDelayed(() -> {
                    if (!closed && connections.get(device.getMac()) == this) {
                        open();
                    }
                }, reConnectInterval);
                return;
            }
            closed = true;
            connections.remove(device.getMac());
            callback.onConnectFail(device, e);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            onMain(g, () -> {
                if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
                    if (!connected && !gatt.discoverServices()) {
                        connectFailed(other("discoverServices failed"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
                    if (connected) {
                        connections.remove(device.getMac());
                        close();
                        callback.onDisConnected(false, device, g, status);
                    } else {
                        connectFailed(gattStatus(status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            onMain(g, () -> {
                if (connected) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    connectFailed(gattStatus(status));
                    return;
                }
                handler.removeCallbacks(connectTimeout);
                connected = true;
                callback.onConnectSuccess(device, g, status);
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value) {
            byte[] data = value == null ? null : value.clone();
            onMain(g, () -> {
                BleNotifyCallback notify = notifyCallbacks.get(ch.getUuid());
                if (notify != null) {
                    notify.onCharacteristicChanged(data);
                }
                BleIndicateCallback indicate = indicateCallbacks.get(ch.getUuid());
                if (indicate != null) {
                    indicate.onCharacteristicChanged(data);
                }
            });
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic ch) {
            onCharacteristicChanged(g, ch, ch.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            onMain(g, () -> {
                if (current instanceof Write) {
                    ((Write) current).written(status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, byte[] value, int status) {
            byte[] data = value == null ? null : value.clone();
            onMain(g, () -> {
                if (current instanceof Read) {
                    ((Read) current).read(data, status);
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic ch, int status) {
            onCharacteristicRead(g, ch, ch.getValue(), status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            onMain(g, () -> {
                if (current instanceof Subscribe) {
                    ((Subscribe) current).done(status);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            onMain(g, () -> {
                if (current instanceof Mtu) {
                    ((Mtu) current).changed(mtu, status);
                }
            });
        }

        void add(Op op) {
            queue.add(op);
            next();
        }

        private void next() {
            if (current != null || queue.isEmpty() || closed) {
                return;
            }
            current = queue.poll();
            handler.postDelayed(current, operateTimeout);
            if (!current.start()) {
                finish(current, other("the GATT request could not be sent"));
            }
        }

        /** Ends op (with a failure, or null for success) and starts the next one. */
        void finish(Op op, BleException failure) {
            if (current != op) {
                return;
            }
            handler.removeCallbacks(op);
            current = null;
            if (failure != null) {
                op.fail(failure);
            }
            next();
        }

        abstract class Op implements Runnable {
            /** Sends the GATT request; false when it could not be sent. */
            abstract boolean start();

            abstract void fail(BleException e);

            /** The operation timed out. */
            @Override
            public void run() {
                finish(this, timeout());
            }
        }

        class Subscribe extends Op {
            final BluetoothGattCharacteristic ch;
            final byte[] value;
            final BleNotifyCallback notify;
            final BleIndicateCallback indicate;

            Subscribe(BluetoothGattCharacteristic ch, byte[] value, BleNotifyCallback notify, BleIndicateCallback indicate) {
                this.ch = ch;
                this.value = value;
                this.notify = notify;
                this.indicate = indicate;
            }

            @Override
            boolean start() {
                if (!gatt.setCharacteristicNotification(ch, true)) {
                    return false;
                }
                if (notify != null) {
                    notifyCallbacks.put(ch.getUuid(), notify);
                } else {
                    indicateCallbacks.put(ch.getUuid(), indicate);
                }
                BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CONFIG);
                if (descriptor == null) {
                    handler.post(() -> done(BluetoothGatt.GATT_SUCCESS));
                    return true;
                }
                descriptor.setValue(value);
                return gatt.writeDescriptor(descriptor);
            }

            void done(int status) {
                if (current != this) {
                    return;
                }
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(this, gattStatus(status));
                    return;
                }
                finish(this, null);
                if (notify != null) {
                    notify.onNotifySuccess();
                } else {
                    indicate.onIndicateSuccess();
                }
            }

            @Override
            void fail(BleException e) {
                if (notify != null) {
                    notifyCallbacks.remove(ch.getUuid());
                    notify.onNotifyFailure(e);
                } else {
                    indicateCallbacks.remove(ch.getUuid());
                    indicate.onIndicateFailure(e);
                }
            }
        }

        class Write extends Op {
            final BluetoothGattCharacteristic ch;
            final List<byte[]> packets;
            final BleWriteCallback callback;
            int index;

            Write(BluetoothGattCharacteristic ch, List<byte[]> packets, BleWriteCallback callback) {
                this.ch = ch;
                this.packets = packets;
                this.callback = callback;
            }

            @Override
            boolean start() {
                ch.setValue(packets.get(index));
                return gatt.writeCharacteristic(ch);
            }

            void written(int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(this, gattStatus(status));
                    return;
                }
                byte[] packet = packets.get(index);
                index++;
                if (index < packets.size()) {
                    handler.removeCallbacks(this);
                    handler.postDelayed(this, operateTimeout);
                    callback.onWriteSuccess(index, packets.size(), packet);
                    if (current == this && !start()) {
                        finish(this, other("the GATT request could not be sent"));
                    }
                } else {
                    finish(this, null);
                    callback.onWriteSuccess(index, packets.size(), packet);
                }
            }

            @Override
            void fail(BleException e) {
                callback.onWriteFailure(e);
            }
        }

        class Read extends Op {
            final BluetoothGattCharacteristic ch;
            final BleReadCallback callback;

            Read(BluetoothGattCharacteristic ch, BleReadCallback callback) {
                this.ch = ch;
                this.callback = callback;
            }

            @Override
            boolean start() {
                return gatt.readCharacteristic(ch);
            }

            void read(byte[] data, int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(this, gattStatus(status));
                    return;
                }
                finish(this, null);
                callback.onReadSuccess(data);
            }

            @Override
            void fail(BleException e) {
                callback.onReadFailure(e);
            }
        }

        class Mtu extends Op {
            final int mtu;
            final BleMtuChangedCallback callback;

            Mtu(int mtu, BleMtuChangedCallback callback) {
                this.mtu = mtu;
                this.callback = callback;
            }

            @Override
            boolean start() {
                return gatt.requestMtu(mtu);
            }

            void changed(int newMtu, int status) {
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    finish(this, gattStatus(status));
                    return;
                }
                finish(this, null);
                callback.onMtuChanged(newMtu);
            }

            @Override
            void fail(BleException e) {
                callback.onSetMTUFailure(e);
            }
        }
    }
}
