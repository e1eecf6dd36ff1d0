/*
 * Shows a dialog listing nearby Bluetooth devices found by running a BLE scan and classic
 * discovery at the same time, and passes the tapped device to the host activity. Both scan paths
 * feed addToDeviceList, which keeps one entry per MAC address and shows only devices that report a
 * name. onCreate registers the discovery receiver and starts both scans. onPause unregisters the
 * receiver and stops the scans, and onResume restarts everything only if onPause ran. The host
 * activity must implement onDeviceSelectedListener, which onAttach checks.
 */
package com.mibelix.ibike.module.device.inbike.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.adapters.DeviceAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class GpsDialogFragment extends DialogFragment {
    private static final String TAG = "GpsDialogFragment";
    private static final String PARAM_UUID = "param_uuid";

    /**
     * Devices already shown, kept alongside the adapter's own data and used only for the duplicate
     * MAC check.
     */
    private List<DeviceScanned> mDevicesList = new ArrayList<>();

    private int status;
    private String deviceName, deviceMac;
    private TextView gpsDeviceNameView;
    private TextView gpsDeviceMacView;
    private TextView gpsStatusView;

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothReceive mBluetoothReceive;

    private DeviceAdapter mDeviceAdapter;

    private onDeviceSelectedListener mListener;

    public GpsDialogFragment() {
    }

    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static GpsDialogFragment getInstance(Bundle args) {
        GpsDialogFragment fragment = new GpsDialogFragment();
        if(args != null)
            fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        // The adapter is created here, before onCreateDialog attaches it to the list, so scan
        // results that arrive early have somewhere to go.
        mDeviceAdapter = new DeviceAdapter(getActivity());

        final BluetoothManager bluetoothManager =
                (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = bluetoothManager.getAdapter();
        registerBluetoothReceive();
        scanDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registers again and restarts both scans after onPause released them.
        if (mBluetoothReceive == null) {
            registerBluetoothReceive();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            mBluetoothAdapter.startDiscovery();
        }
    }

    private void registerBluetoothReceive() {
        mBluetoothReceive = new BluetoothReceive();
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // DISCOVERY_FINISHED is registered, but onReceive takes no action on it, so discovery is
        // not restarted when it ends.
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        // From Android 13 (API 33) the registerReceiver overload that takes an export flag is
        // used, here with RECEIVER_EXPORTED; older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getActivity().registerReceiver(mBluetoothReceive, filter, Context.RECEIVER_EXPORTED);
        } else {
            getActivity().registerReceiver(mBluetoothReceive, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onPause();
        if (mBluetoothReceive != null) {
            getActivity().unregisterReceiver(mBluetoothReceive);
            // 置空以避免重复注销，onResume时重新注册
            mBluetoothReceive = null;
        }
        // Both scans are stopped on every pause, including after a tap has already stopped them.
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.fragment_gps_dialog, null);
        ListView mListView = (ListView) v.findViewById(R.id.fragment_gps_dialog_listview);
        mListView.setAdapter(mDeviceAdapter);

        final Dialog dialog = builder.setView(v)
                .create();

        // Scanning stops before the listener is called, so no further results are added while the
        // host handles the chosen device; the item comes from the adapter at the tapped position.
        mListView.setOnItemClickListener((parent, view, position, id) -> {
            mBluetoothAdapter.cancelDiscovery();
            mBluetoothAdapter.stopLeScan(mLeScanCallback);
            mListener.onDeviceSelected(mDeviceAdapter.getItem(position));
            dialog.dismiss();
        });
        return dialog;
    }


    private void scanDevice() {
        mDevicesList.clear();

        mBluetoothAdapter.startLeScan(mLeScanCallback);// 扫描ble设备
        // 开始蓝牙扫描
        mBluetoothAdapter.startDiscovery();// 搜索其他蓝牙设备
    }

    /**
     * 蓝牙搜索结果接收器
     */
    private class BluetoothReceive extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // onReceive runs on the main thread, so it can touch the list and adapter directly; a
            // missing RSSI extra reads as 0.
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                // Get the BluetoothDevice object from the Intent
                LogUtil.i(TAG, "found device");
                BluetoothDevice device = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Get the "RSSI" to get the signal strength as integer,
                // but should be displayed in "dBm" units
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI,
                        (short) 0);
                addToDeviceList(device, rssi);
            }
        }

    }

    /**
     * BLE results are posted to the UI thread so that mDevicesList and the adapter change only on
     * the main thread, as with the receiver.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback =
            (device, rssi, scanRecord) -> getActivity().runOnUiThread(() -> addToDeviceList(device, rssi));

    private void addToDeviceList(BluetoothDevice device, int rssi) {

        LogUtil.i(TAG, "device.getName:" + device.getName() + ",device address:" + device.getAddress());
        boolean deviceFound = false;
        String address = device.getAddress();
        // A device is skipped when its MAC is already listed, so a device found by both the BLE
        // scan and discovery appears once.
        for (DeviceScanned listDev : mDevicesList) {
            if (listDev.getMac().equals(address)) {
                deviceFound = true;
            }
        }
        if (!deviceFound) {
            DeviceScanned dev = new DeviceScanned();
            dev.setDeviceName(device.getName());
            dev.setMac(device.getAddress());
            dev.setRssi(rssi);
            dev.setStatus(0);
            //List显示
            if (dev.getDeviceName() != null) {
                mDevicesList.add(dev);
                mDeviceAdapter.addOneData(dev);
                mDeviceAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the listener fails here, with a message naming it,
            // instead of later at the first tap.
            mListener = (onDeviceSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDeviceSelectedListener");
        }
    }

    public interface onDeviceSelectedListener {
        void onDeviceSelected(DeviceScanned s);
    }
}
