/*
 * Serves as the Bluetooth device menu. On creation it checks that the phone supports BLE and has a
 * Bluetooth adapter, closing with a toast if either is missing, and keeps the adapter in a static
 * field. Its buttons open the heart-rate, cadence and cycle-computer screens, and only the
 * heart-rate button needs the adapter. getmBluetoothAdapter exposes the static field to other
 * classes, and onDestroy resets it to null.
 */
package com.mibelix.ibike.activity.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.device.inbike.ScanInBikeActivity;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 蓝牙控制界面
 * 
 */

public class BlueToothActivity extends BaseActivity 
{
    private static final String TAG = BlueToothActivity.class.getSimpleName();
    
	/**
	 * Static, so it is shared by all instances and read through getmBluetoothAdapter; it is null
	 * until onCreate obtains it and again after onDestroy.
	 */
	private static BluetoothAdapter mBluetoothAdapter;
    
	@SuppressLint("NewApi")
	@Override
    protected void onCreate(Bundle bundle) 
	{
        super.onCreate(bundle);
        setContentView(R.layout.bluetooth);
            
    	//获取蓝牙适配器
    	if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) 
    	{
            Toast.makeText(this, "您的系统不支持BLE蓝牙设备", Toast.LENGTH_SHORT).show();
            // finish does not end onCreate early; this branch simply skips fetching the adapter.
            finish();
        }
    	else 
        {
    		final BluetoothManager bluetoothManager = (BluetoothManager)getSystemService(Context.BLUETOOTH_SERVICE);
            mBluetoothAdapter = bluetoothManager.getAdapter();
            // 检查设备是否支持蓝牙
            if (mBluetoothAdapter == null) 
            {
        		Toast.makeText(this, "您的系统不支持蓝牙设备", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }
    
	@Override
	protected void onDestroy() 
	{
		mBluetoothAdapter = null;
		super.onDestroy();
	}

	public void onClickHeartRate(View v) 
    {
    	// When no adapter was obtained, the heart-rate screen is not opened.
    	if( mBluetoothAdapter == null ) 
    	{
    		Toast.makeText(this, "获取蓝牙适配器失败", Toast.LENGTH_SHORT).show();
    	} 
    	else 
    	{
	        Intent intent = new Intent(this, BLKHeartRateActivity.class);
	        startActivity(intent);
    	}
    }

    /**
     * Unlike the heart-rate button, this one and the cycle-computer button open their screens
     * without checking the adapter.
     */
    public void onClickStepFrequency(View v) 
    {
        Intent intent = new Intent(this, BLKCadenceActivity.class);
        startActivity(intent);
    }
    
    //码表
    public void onClickCycleComputer(View v)
    {
        Intent intent = new Intent(this, ScanInBikeActivity.class);
        startActivity(intent);
    }
    
    /**
     * 返回
     * @param v
     */
	public void onClickBack(View v)
	{
		finish();
	}

	public static BluetoothAdapter getmBluetoothAdapter() {
		return mBluetoothAdapter;
	}


	@Override
    protected void onResume() 
    {
        super.onResume();
        
        MiStatInterface.recordPageStart(this, TAG);
    }
    
    @Override
    protected void onPause() 
    {
    	super.onPause();

        MiStatInterface.recordPageEnd();
    }
}
