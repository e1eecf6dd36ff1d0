/*
 * Displays live readings from a Bluetooth sensor connector on a test screen. onCreate builds a
 * BLKBlueToothConnector with the listener and calls init with the scan and reconnect intervals.
 * btnStart resets the accumulated distance and starts a scan, while btnFinish and onDestroy stop
 * the connector. Listener callbacks put their values in a Bundle on a Message and send it to the
 * handler, which shows toasts and updates text views on the thread that created it. Cadence
 * updates add to the distance field, so the shown total grows until the next btnStart.
 */
package com.mibelix.ibike.activity;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothConnector;
import com.mibelix.ibike.module.device.BLKBlueTooth.BLKBlueToothConnectorListener;

import java.text.DecimalFormat;

public class BLETestActivity extends Activity{
	 
	/**
	 * Message.what codes shared by the listener, which sends them, and the handler, which switches
	 * on them; BatteryUpdate is matched by the handler but no callback here sends it.
	 */
	private static final int ConnectorStatChanged = 0;
	private static final int HeartRateUpdate = 10;
	private static final int CadenceUpdate = 20;
	private static final int BatteryUpdate = 30;
	
	/**
	 * Passed to connector.init in onCreate, which takes scanTime first and reConnectTime second.
	 */
	private static final int reConnectTime = 100;
	private static final int scanTime = 600;
	
	public TextView tv1;
	
	BLKBlueToothConnector connector; 
	ProgressBar progressBar;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bluetooth_test);
		
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		progressBar.setVisibility(View.INVISIBLE);
		
		tv1 = (TextView)findViewById(R.id.a1);
		tv2 = (TextView)findViewById(R.id.a2);
		tv3 = (TextView)findViewById(R.id.a3);
		tv4 = (TextView)findViewById(R.id.a4);
		
		connector = new BLKBlueToothConnector(BLETestActivity.this, connectorListener);
		// A negative result is only logged; the activity stays open and the buttons still call the
		// connector.
		int ret = connector.init(scanTime, reConnectTime);
		
		if( ret < 0){
			Log.e(TAG,"BLK connector init error:" + ret);
		}
	}

	
	@Override
	protected void onDestroy() {
		// Stops the connector when the screen is destroyed, whether or not btnFinish was pressed.
		if(connector != null)
			connector.stop();
		
		super.onDestroy();
	}


	public void onClickBack(View v){
		finish();
	}
	
	public void btnStart(View v){
		distance = 0;     //重新开始累计距离
		progressBar.setVisibility(View.VISIBLE);
		// The progress bar stays visible until btnFinish hides it.
		connector.startScanWithDeviceType(3,
				true, null, null); 
	
	}
	
	public void btnFinish(View v){
		connector.stop();
		progressBar.setVisibility(View.INVISIBLE);
	}

	
	public final BLKBlueToothConnectorListener connectorListener = new BLKBlueToothConnectorListener() {

		@Override
		public void heartRateUpdate(String deviceMac, int heartRate) {
			Log.i(TAG,"heartRate update " + heartRate);
			// The callback touches no views; the value travels in a Bundle so the view update
			// happens in handleMessage on the handler's thread.
			Message msg = new Message();
			msg.what = HeartRateUpdate;
			Bundle bundle = new Bundle();
			
			bundle.putInt("heartRate", heartRate);
			bundle.putString("address", deviceMac);
			msg.setData(bundle);
			handler.sendMessage(msg);

		}

		@Override
		public void connectorStatChanged(BluetoothDevice device,
				int deviceType, int newStat, int RSSI) {
			
			Log.i(TAG,"connector stat changed :" + newStat);
			
			Message msg = new Message();
			msg.what = ConnectorStatChanged;
			
			Bundle bundle = new Bundle();
			bundle.putInt("state", newStat);
			// device.getAddress() is read here, so a null device would throw before any message is
			// sent.
			bundle.putString("address", device.getAddress());
			bundle.putInt("rssi", RSSI);
			
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		@Override
		public void cadenceUpdate(String deviceMac, BLKBlueToothCadenceInfo cadenceInfo) {
			Message msg = new Message();
			msg.what = CadenceUpdate;
			
			Bundle bundle = new Bundle();
			// Cadence, the distance for this update, speed and address are copied; the handler
			// adds the distance to its running total.
			bundle.putLong("cadence", cadenceInfo.getCadence());
			bundle.putDouble("distance", cadenceInfo.getDistance());
			bundle.putDouble("speed", cadenceInfo.getSpeed());
			bundle.putString("address", deviceMac);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}

		// These callbacks are received but nothing is shown for them on this screen.
		@Override
		public void batteryUpdate(String deviceMac, int percent) {

		}

		@Override
		public void singleSpeedUpdate(String deviceMac, BLKBlueToothCadenceInfo cadenceInfo) {

		}

		@Override
		public void onCs2ModeReadSuccess(int mode) {

		}

		@Override
		public void onReadMaxHeart(int maxHeart) {

		}

		@Override
		public void onSetMaxHeartRateSuccess(int maxHeart) {

		}
	};
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and may touch views and show toasts.
	 */
	private Handler handler = new Handler(){
		
		public void handleMessage(Message msg){
			if(msg.what == ConnectorStatChanged){
				int state = msg.getData().getInt("state");
				String deviceAddress = msg.getData().getString("address");
				String info = "";
				
				// Only states 0 and 2 get text; any other state shows a toast with an empty
				// string.
				if(state == 0)
					info = "发现心率带设备" + deviceAddress;
				else if(state == 2)
					info = "心率带设备连接" + deviceAddress;
				else if(state == 0)
					info = "心率带设备连接中断" + deviceAddress;
				
				Toast.makeText(BLETestActivity.this, info, Toast.LENGTH_SHORT).show();
				
			}
			else if(msg.what == HeartRateUpdate){
				int heartRate = msg.getData().getInt("heartRate");
				String address = msg.getData().getString("address");
				tv4.setText(""+heartRate);
			}
			else if(msg.what == CadenceUpdate){
				
				long cadence = msg.getData().getLong("cadence");
				double oneDistance = msg.getData().getDouble("distance");
				double speed = msg.getData().getDouble("speed");
				String address = msg.getData().getString("address");
				
				// Running total: updates carrying 1.2 and then 2.5 give 3.7, which df0 shows as
				// "4".
				distance += oneDistance;
				
				tv1.setText(""+cadence);
				// Speed is multiplied by 3.6 and formatted to two decimals, so 5.0 becomes "18.00
				// km".
				tv2.setText(df2.format(speed * 3.6) + " km");
				tv3.setText(""+df0.format(distance));
				
			}else if(msg.what == BatteryUpdate){
			}
		}
		
	};
	
	private String TAG = "BLETestActivity";
	private TextView tv2,tv3,tv4;
	/**
	 * df0 rounds to a whole number, and df2 always shows two decimals: 3.7 gives "4" and "3.70".
	 */
	public DecimalFormat df0 = new DecimalFormat("#####0");
	public DecimalFormat df2 = new DecimalFormat("#####0.00");

	/**
	 * Reset by btnStart and increased by each cadence update; btnFinish leaves it unchanged.
	 */
	double distance = 0.0;
	boolean hasCadence = false;
	boolean hasHeart = false;
}
