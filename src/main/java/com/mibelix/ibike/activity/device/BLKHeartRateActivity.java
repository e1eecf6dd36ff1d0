/*
 * Lists nearby heart-rate straps, lets the user connect to one, then shows its live heart rate and
 * battery level and lets the user mark it as the preferred strap. A BLKBlueToothConnector created
 * in onCreate reports through connectorListener. Each callback copies its values into a Bundle on
 * a Message and posts it to handler, which makes every view change driven by the device. Scanning
 * starts in onStart, and a list click starts a connection. The later connection message swaps the
 * device list layer for the data layer. The preferred address is kept in the shared preferences
 * file "bluetooth_devices" under the key "heartRate", read and written by the two private helpers.
 */
package com.mibelix.ibike.activity.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothConnector;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothConnectorListener;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

/**
 * 心率带控制界面
 *
 */
@SuppressLint("NewApi")
public class BLKHeartRateActivity extends BaseActivity 
{

    private static final String TAG = BLKHeartRateActivity.class.getSimpleName();
    private static final Integer SCAN_PERIOD = -1;
    private static final int RE_CONNECT_TIME = 30;
    /**
     * Message.what codes that route listener callbacks in handleMessage; the connector's own state
     * and type numbers travel separately in the bundle.
     */
    private static final int ConnectorStatChanged = 0;
    private static final int HeartRateUpdate = 10;
    private static final int CadenceUpdate = 20;
    private static final int BatteryUpdate = 30;

	BLKDeviceAdapter adapter;	//设备列表适配器
    RelativeLayout discoveryLayout; //发现层
    RelativeLayout dataLayout;		//数据层
    ProgressBar progressBar;        //扫描进度条
    Button setDefaultButton;        //设为首选按钮
    private ListView listView;		//设备列表
    private BLKBlueToothConnector connector;		//设备连接器
    private TextView connectInfoView; //连接状态信息
    private TextView txHeartRate; //心率
    private TextView txHrBattery; //电池电量

    private boolean mScanning = false;
    String currentDeviceAddress = null;	//当前设备

    /**
     * Stays true until readHRBatteryLevel returns true, so the battery read is retried on each
     * heart-rate update until the connector accepts it.
     */
    boolean isNeedReadBatteryLevel = true;
    /**
     * Receives connector events and only forwards them as Messages; the views are changed later in
     * handler.handleMessage.
     */
    private BLKBlueToothConnectorListener connectorListener = new BLKBlueToothConnectorListener() {
		@Override
		public void heartRateUpdate(String deviceAddress, int heartRate) {
			Log.i(TAG, "heartRate update "+heartRate);
	        Message msg = new Message();
	        msg.what = HeartRateUpdate;
	        Bundle bundle = new Bundle();
	        bundle.putInt("heartRate", heartRate);
			bundle.putString("address", deviceAddress);
	        msg.setData(bundle);
	        handler.sendMessage(msg);

			if( isNeedReadBatteryLevel ) {
				isNeedReadBatteryLevel = !connector.readHRBatteryLevel();
			}
		}

		@Override
		public void connectorStatChanged(BluetoothDevice device, int deviceType, int deviceState,int rssi) {
			Log.i(TAG, "connector stat changed :" + deviceState + ",deviceType:"+deviceType);
	        Message msg = new Message();
	        msg.what= ConnectorStatChanged;
	        Bundle bundle = new Bundle();
	        bundle.putInt("state", deviceState);
	        bundle.putInt("type", deviceType);
	        bundle.putString("address", device.getAddress());
	        bundle.putString("name", device.getName());
	        bundle.putInt("rssi", rssi);
	        msg.setData(bundle);
	        handler.sendMessage(msg);
		}

		@Override
		public void cadenceUpdate(String deviceAddress, BLKBlueToothCadenceInfo cadence) {
		}

		@Override
		public void batteryUpdate(String deviceAddress, int value) {
			Log.i(TAG, "battery changed :"+value);
			Message msg = new Message();
			msg.what= BatteryUpdate;
			Bundle bundle = new Bundle();
			bundle.putInt("level", value);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

	};
	/**
	 * Time of the last list refresh for an already listed device, in ms since the epoch; starting
	 * at 0 lets the first such refresh run at once.
	 */
	long lastNotificationTime =0l;	//最后更新通知时间
    /**
     * Built with no Looper argument, so handleMessage runs on the thread that constructs the
     * activity, which is the main thread where views may be changed.
     */
    private Handler handler = new Handler(){
    	
        @Override
        public void handleMessage(Message msg){
        	if( msg.what == ConnectorStatChanged ) {
        		String info = "";
				int state = msg.getData().getInt("state");
	            int deviceType = msg.getData().getInt("type");
	        	String deviceAddress= msg.getData().getString("address");
	        	int rssi = msg.getData().getInt("rssi");
	        	// Only device type 1, the same type used for scanning and connecting, is handled;
	        	// for any other type info stays empty and the status text is cleared.
	        	if( deviceType == 1 ) {
		        	// State 1 is a discovery report: a list entry is built, and the strap whose
		        	// address matches the stored preferred one gets the "(首选)" suffix.
		        	if( state == 1 ) {
			    		info = "发现心率带设备"+deviceAddress;
			    		BLKDeviceSimpleData data = new BLKDeviceSimpleData();
			    		String name = msg.getData().getString("name");
                        String heartRateDeviceAddress = getPrefHeartRateDeviceAddress();
                        if (deviceAddress.equals(heartRateDeviceAddress)) {
                            data.setName(name + "(首选)");
                        } else {
                            data.setName(name);
                        }
			    		data.setAddress(deviceAddress);
			    		data.setSignalIntensity(rssi);
			    		// A position of -1 means the device is not listed yet, so it is added and
			    		// redrawn at once. Repeat reports of a listed device refresh the list at
			    		// most once per second: after a refresh, reports at +400 ms and +1100 ms
			    		// redraw only at +1100 ms.
			    		if( adapter.getPostionOfItem(data,rssi)== -1 ){
			    			adapter.addItem(data);
				    		adapter.notifyDataSetChanged();
				    	}  else {
		    				long currentTime = System.currentTimeMillis();
		    				if( currentTime - lastNotificationTime >=1000){
		    					adapter.notifyDataSetChanged();
			    				lastNotificationTime = currentTime;
		    				}
				    	}
			    	} else if( state == 2 ) {
			    		// State 2 is a finished connection: the list layer is hidden, the data
			    		// layer is shown, and the button offers to set or clear the preference
			    		// depending on whether currentDeviceAddress, set by the list click,
			    		// matches the stored address.
			    		info = "心率带设备连接"+deviceAddress;
						discoveryLayout.setVisibility(View.GONE);
						dataLayout.setVisibility(View.VISIBLE);
                        if (currentDeviceAddress.equals(getPrefHeartRateDeviceAddress())) {
                            setDefaultButton.setText("取消首选设备");
                        } else {
                            setDefaultButton.setText("设为首选设备");
                        }
                    } else if( state == 0 ) {
			    		// On disconnect the last reading is replaced with "--" while the data
			    		// layer stays visible.
			    		info = "心率带设备连接中断"+deviceAddress;
			    		txHeartRate.setText("--");
			    	}
	        	}
		    	connectInfoView.setText( info );
	    	} else if( msg.what == HeartRateUpdate ) {
	    		int heartRate = msg.getData().getInt("heartRate");
            	String deviceAddress= msg.getData().getString("address");
            	 txHeartRate.setText(""+ heartRate);
	    	} else if( msg.what == CadenceUpdate ) {

	    	} else if( msg.what == BatteryUpdate ) {
				int batteryLevel = msg.getData().getInt("level");
				txHrBattery.setText(""+batteryLevel);
			}
        }
    };
    
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.ble_heart_rate);

		listView = (ListView) findViewById(R.id.ble_heart_device_list);
		discoveryLayout = (RelativeLayout) findViewById(R.id.discovery_layout);
        dataLayout = (RelativeLayout) findViewById(R.id.data_layout);
		progressBar = (ProgressBar)findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		connectInfoView = (TextView)findViewById(R.id.ble_heart_rate_info);
        txHeartRate = (TextView)findViewById(R.id.ble_heart_rate_data);
        txHrBattery = (TextView)findViewById(R.id.ble_heart_rate_battery);
        setDefaultButton = (Button)findViewById(R.id.ble_button_set_default);
		adapter = new BLKDeviceAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parentView, View view, int position, long count) {
                BLKDeviceSimpleData data = (BLKDeviceSimpleData)adapter.getItem(position);
                mScanning = false;
				currentDeviceAddress = data.getAddress();
                connector.connectDevice( data.getAddress(), 1);
            }

        });
        connector = new BLKBlueToothConnector(this, connectorListener);
		// A negative return from init is only logged, and the screen keeps running.
		int ret = connector.init(SCAN_PERIOD,RE_CONNECT_TIME);
		if( ret < 0 ) {
			Log.e(TAG, "BLK connector init error:"+ret);
		}
    }
    
    @Override
    protected void onStart() {
    	super.onStart();
    	// Runs on every onStart, so coming back to the screen shows the progress bar and starts a
    	// new scan for type 1 devices.
    	progressBar.setVisibility(View.VISIBLE);
		connector.startScanWithDeviceType(1, false, null, null);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        
        // Pairs with recordPageEnd in onPause to time this page for statistics.
        MiStatInterface.recordPageStart(this, TAG);
    }
    
    @Override
    protected void onPause() {
    	super.onPause();

        MiStatInterface.recordPageEnd();
    }
    
	@Override
	protected void onStop() {
		super.onStop();
	}
    
	@Override
	protected void onDestroy() {
		mScanning = false;
		// The connector is stopped before the references to it and to the listener are dropped.
		connector.stop();
		connector = null;
		connectorListener = null;
		super.onDestroy();
	}


    /**
     * 返回
     * @param v
     */
	public void onClickBack(View v){
		finish();
	}


    /**
     * 设置首选设备
     * @param v
     */
    public void btnSetDefaultDevice_Click(View v) {
        // Works as a toggle: if the current device is already stored it is cleared, otherwise it
        // replaces any earlier preferred strap, so one address at most is kept.
        if (currentDeviceAddress.equals(getPrefHeartRateDeviceAddress())) {
            // Putting null removes the key, so later reads return the "" default.
            setPrefHeartRateDeviceAddress(null);
            setDefaultButton.setText("设为首选设备");
            Toast.makeText(this, "该设备已取消首选设置。", Toast.LENGTH_SHORT).show();
        } else {
            setPrefHeartRateDeviceAddress(currentDeviceAddress);
            setDefaultButton.setText("取消首选设备");
            Toast.makeText(this, "该设备已设置为首选，骑行时可以自动发现并采集心率数据了。", Toast.LENGTH_SHORT).show();
        }
    }

    private String getPrefHeartRateDeviceAddress() {
        // MODE_MULTI_PROCESS makes the file reload on access, so values written by another process
        // are seen; a missing key yields "".
        SharedPreferences prefDevice = getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
        String deviceAddress = prefDevice.getString("heartRate", "");
        return deviceAddress;
    }

    private void setPrefHeartRateDeviceAddress(String deviceAddress) {
        SharedPreferences prefDevice = getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
        SharedPreferences.Editor editor = prefDevice.edit();
        editor.putString("heartRate", deviceAddress);
        // commit writes synchronously, so the value is stored before the caller changes the button
        // text and shows the toast.
        editor.commit();
    }
}
