/*
 * Shows a dialog listing nearby Bluetooth devices found by both an LE scan and classic discovery,
 * and hands the tapped device to the host activity. Both scan paths feed addToDeviceList, which
 * keeps one entry per MAC address in mDevicesList and also adds new entries to the adapter behind
 * the list view. Scanning starts in onCreate, stops in onPause and restarts in onResume only after
 * the receiver has been unregistered. Tapping an item stops scanning, calls the listener and
 * dismisses the dialog. The host activity must implement onDeviceSelectedListener, or onAttach
 * throws.
 */
package com.mibelix.ibike.activity.device.inbike.fragments;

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
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.device.inbike.adapters.DeviceAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.util.Ylog;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link DialogFragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link GpsDialogFragment.onDeviceSelectedListener} interface
 * to handle interaction events.
 * Use the {@link GpsDialogFragment#getInstance} factory method to
 * create an instance of this fragment.
 */
public class GpsDialogFragment extends DialogFragment {
    private static final String PARAM_UUID = "param_uuid";                //GPS设备UUID
    private final static String TAG = GpsDialogFragment.class.getSimpleName();
    private BluetoothReceive mBluetoothReceive;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Entries already shown, checked by MAC to avoid duplicates; cleared each time scanDevice
     * starts a scan.
     */
    private List<DeviceScanned> mDevicesList = new ArrayList<>();         //设备列表
    private DeviceAdapter mDeviceAdapter;     //设备适配器
    private TextView gpsDeviceNameView;                              //GPS设备名称
    private TextView gpsDeviceMacView;                               //GPS设备MAC地址
    private TextView gpsStatusView;                                  //GPS链接状态
    private onDeviceSelectedListener mListener;                           //设备选择回调接口
    private String deviceName;
    private String deviceMac;
    private int status;
    /**
     * Arguments are attached only when a bundle is given; a null bundle yields a fragment with no
     * arguments.
     */
    public static GpsDialogFragment getInstance(Bundle bundle){
        GpsDialogFragment gpsDialogFragment = new GpsDialogFragment();
        if (bundle != null){
            gpsDialogFragment.setArguments(bundle);
        }
        return gpsDialogFragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
        mDeviceAdapter = new DeviceAdapter(getActivity());
        BluetoothManager bluetoothManager = (BluetoothManager) getActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        // mBluetoothAdapter has to be set here before scanDevice and the receiver use it.
        mBluetoothAdapter = bluetoothManager.getAdapter();
        // This receiver gets classic discovery results. It is registered here, unregistered in
        // onPause and registered again in onResume.
        registerBluetoothReceive();
        // scanDevice clears the list, then starts both the LE scan and classic discovery.
        scanDevice();
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the receiver from onCreate is still registered, so this branch runs
        // only after onPause has unregistered it and set the field to null.
        if (mBluetoothReceive == null){
            registerBluetoothReceive();
            mBluetoothAdapter.startLeScan(mLeScanCallback);
            mBluetoothAdapter.startDiscovery();
        }
    }

    private void registerBluetoothReceive() {
        mBluetoothReceive = new BluetoothReceive();
        // onReceive acts only on ACTION_FOUND, taking the device and its RSSI from the broadcast.
        IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        getActivity().registerReceiver(mBluetoothReceive, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        super.onPause();
        if (mBluetoothReceive != null){
            getActivity().unregisterReceiver(mBluetoothReceive);
            // 置空以避免重复注销，onResume时重新注册
            mBluetoothReceive = null;
        }
        // Both scans stop while the fragment is paused; onResume starts them again.
        mBluetoothAdapter.cancelDiscovery();
        mBluetoothAdapter.stopLeScan(mLeScanCallback);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_gps_dialog, null);
        ListView listView = (ListView) view.findViewById(R.id.fragment_gps_dialog_listview);
        // The list view shares mDeviceAdapter, so devices found while the dialog is open appear in
        // it as they arrive.
        listView.setAdapter(mDeviceAdapter);
        final Dialog dialog = builder.setView(view).create();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Scans are stopped first, then the chosen entry goes to the host and the dialog
                // closes.
                mBluetoothAdapter.cancelDiscovery();
                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                mListener.onDeviceSelected(mDeviceAdapter.getItem(position));
                dialog.dismiss();
            }
        });
        return dialog;
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails at attach time, so a host without the listener is caught before any
            // tap reaches mListener.
            mListener = (onDeviceSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnDeviceSelectedListener");
        }
    }
    /**
     * 定义设备选择回调接口.
     */
    public interface onDeviceSelectedListener {
        /**
         * 选中设备后回调
         * @param deviceScanned 选中的设备
         */
        public void onDeviceSelected(DeviceScanned deviceScanned);
    }
    /**
     * 扫描到设备回调函数
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, byte[] bytes) {
            // LE results arrive off the UI thread, so the list update is posted to it; classic
            // results come through onReceive on the main thread. Either way mDevicesList and the
            // adapter are only changed on the UI thread.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addToDeviceList(bluetoothDevice,rssi);     //将新设备添加到设备列表
                }
            });
        }
    };
    /**
     * 广播接收处理类，当发现设备时将会收到广播
     * 发现设备后，调用addToDeviceList方法来进一步
     * 对设备进行处理
     */
    private class BluetoothReceive extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())){
                Ylog.i(TAG, "found device");
                BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // RSSI defaults to 0 when the broadcast carries none.
                short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
                addToDeviceList(btDevice, rssi);         //将新设备添加到设备列表
            }
        }
    }
    /**
     * 扫描设备
     */
    private void scanDevice() {
        mDevicesList.clear();
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        mBluetoothAdapter.startDiscovery();
    }

    private void addToDeviceList(BluetoothDevice bluetoothDevice, int rssi) {
        // Matches on MAC address, so a device reported by both the LE scan and discovery is listed
        // once.
        boolean deviceFound = false;
        Ylog.i(TAG, "device.getName:" + bluetoothDevice.getName() + ",device address:" + bluetoothDevice.getAddress());
        String address = bluetoothDevice.getAddress();
        for (DeviceScanned devc : mDevicesList) {
            if (devc.getMac().equals(address)) {
                deviceFound = true;
            }
        }
        if (!deviceFound) {
            DeviceScanned devc = new DeviceScanned();
            devc.setDeviceName(bluetoothDevice.getName());
            devc.setMac(bluetoothDevice.getAddress());
            devc.setRssi(rssi);
            devc.setStatus(0);
            // Unnamed devices are skipped without being remembered, so a later result for the same
            // MAC that does carry a name can still be added.
            if(devc.getDeviceName() != null) {
                mDevicesList.add(devc);
                // Each new entry goes to the adapter as well as mDevicesList, and
                // notifyDataSetChanged refreshes the visible list.
                mDeviceAdapter.addOneData(devc);
                mDeviceAdapter.notifyDataSetChanged();
            }
        }
    }

}
