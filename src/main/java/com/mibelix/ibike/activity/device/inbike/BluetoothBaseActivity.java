/*
 * Turns UART service events, received as local broadcasts, into abstract callbacks that subclasses
 * implement. The receiver is registered in onCreate and unregistered in onDestroy, so callbacks
 * arrive only while the activity exists. Connection status and the UartService reference live in
 * the BlueSingleton shared by all activities, and the protected helpers read and write it there.
 * Incoming data is passed on only while mEnableReceive is true.
 */
package com.mibelix.ibike.activity.device.inbike;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.widget.Toast;

import com.mibelix.ibike.activity.device.inbike.bean.BlueSingleton;
import com.mibelix.ibike.activity.device.inbike.service.UartService;
import com.mibelix.ibike.util.Ylog;

public abstract class BluetoothBaseActivity extends Activity{
	
	private static final String TAG = BluetoothBaseActivity.class.getSimpleName();
	/**
	 * 是否可以接收设备发送数据,true:接收,false:不接收
	 */
	protected boolean mEnableReceive=true;
	
	/**
	 * One Toast is kept and reused, so a new message replaces the text on screen instead of
	 * queueing behind the last one.
	 */
	private Toast mToast;
	private LocalBroadcastManager mBroadcastManager;
	/**
	 * Each action is tested in its own if; the action strings all differ, so one intent triggers
	 * at most one callback.
	 */
	private final BroadcastReceiver uArtReceiver=new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action=intent.getAction();

			if(action.equals("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED")){
				// The singleton is updated before the callback, so a subclass calling
				// getConnectStatus() inside gattConnected() already sees true.
				BlueSingleton.getInstance().setDeviceConnectStatus(true);//设置连接状态为true
				gattConnected();
			}
			
			if(action.equals("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED")){
				BlueSingleton.getInstance().setDeviceConnectStatus(false);//设置连接状态为false
				gattDisconnected();
			}
			
			if(action.equals("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED")){
				if(getBlueService()!=null){
				}
			}
			
			if(action.equals("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE")){
				if(mEnableReceive){
					byte[] txValue = intent.getByteArrayExtra("com.nordicsemi.nrfUART.EXTRA_DATA");
					// A data broadcast with no payload is logged and dropped; receive() is never
					// called with null.
					if(txValue==null){
						Ylog.e("BluetoothBaseActivity", "EXTRA_DATA is null");
					}else{
					   receive(txValue);
					}
				}
			}
			
			if(action.equals("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART")){
				uartNotSupport();
			}
			
			if(action.equals("com.nordicsemi.nrfUART.NOTIFICATION")){
				notificationCompleted();
			}
		}
	};
	
	/**
	 * Every action tested in onReceive must be added here, or it is never delivered to the
	 * receiver.
	 */
	private  IntentFilter getIntentFilter(){
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.nordicsemi.nrfUART.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.nordicsemi.nrfUART.DEVICE_DOES_NOT_SUPPORT_UART");
		intentFilter.addAction("com.nordicsemi.nrfUART.NOTIFICATION");
		return intentFilter;
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built from the application context, so the manager does not hold this activity.
		mBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		registeReceiver();
	}

	protected void showMessage(String text){
		if(mToast==null){
			mToast=Toast.makeText(this, text, Toast.LENGTH_SHORT);
		}else{
			mToast.setText(text);
			mToast.setDuration(Toast.LENGTH_SHORT);
		}
		mToast.show();
	}
	
	protected void registeReceiver(){
		mBroadcastManager.registerReceiver(uArtReceiver, getIntentFilter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; without it the receiver would keep firing into
		// a destroyed activity.
		mBroadcastManager.unregisterReceiver(uArtReceiver);
	}
	
	@Override
	public void onBackPressed() {
		
		// Cancels any toast still on screen so it does not linger after the activity is left.
		if(mToast!=null){
			mToast.cancel();
		}
		
		super.onBackPressed();
	}
	
	/*************   abstract method  *****************/
	public abstract void gattConnected();
	public abstract void gattDisconnected();
	public abstract void uartNotSupport();
	public abstract void receive(byte[] data);
	public abstract void notificationCompleted();
	
    /**
     * Only clears the shared reference; the service itself keeps running unless the caller stops
     * it.
     */
    protected void releaseService(){
    	BlueSingleton.getInstance().setUartService(null);
    	Ylog.e(TAG, "releaseService****");
    }
    
    protected void setService(UartService svc){
    	BlueSingleton.getInstance().setUartService(svc);
    }
    
    protected UartService getBlueService(){
    	return BlueSingleton.getInstance().getUartService();
    }
    
    protected boolean getConnectStatus(){
    	return BlueSingleton.getInstance().getDeviceConnectStatus();
    }
}
