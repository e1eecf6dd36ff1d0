/*
 * Lets the user scan for Bluetooth cadence and speed sensors, pick one from a list, connect to it
 * and watch live cadence, speed, distance and battery values. A BLKBlueToothConnector is built in
 * onCreate, starts scanning in onStart and is stopped in onDestroy. Its listener callbacks pack
 * every event into a Message for the handler, which is the only place the list and the data views
 * are changed. The chosen wheel circumference is pushed into the connector, and the device address
 * plus circumference can be saved in the "bluetooth_devices" preferences as the preferred device,
 * which the handler then reads to mark that device and restore its settings.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.R;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothCadenceInfo;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothConnector;
import com.mibelix.ibike.service.BLKBlueTooth.BLKBlueToothConnectorListener;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.text.DecimalFormat;

@SuppressLint("NewApi")
public class BLKCadenceActivity extends BaseActivity {

	
    /**
     * Serves as the log tag and as the page name given to the statistics calls in onResume and
     * onPause.
     */
    private static final String TAG = BLKCadenceActivity.class
            .getSimpleName();

    
    
	private static final Integer SCAN_PERIOD=-1;

	
	/* -------------Update lists----------------- */
	private static final int ConnectorStatChanged = 0;
	/**
	 * Message "what" codes; handleMessage branches on these values, so each one must stay
	 * distinct.
	 */
	private static final int HeartRateUpdate = 10;
	private static final int CadenceUpdate = 20;
	private static final int BatteryUpdate = 30;

	/**
	 * Passed as the second argument of connector.init, together with SCAN_PERIOD.
	 */
	private static final int RE_CONNECT_TIME     = 60;
	
	/**
	 * df0 prints distance as a whole number, and df2 prints speed with two decimals.
	 */
	public DecimalFormat df0 = new DecimalFormat("#####0");
	public DecimalFormat df2 = new DecimalFormat("#####0.00");

		/* -------------BLK Connector Listener------- */ 
	public final BLKBlueToothConnectorListener connectorListener = new BLKBlueToothConnectorListener() {
	
	    
	    // Heart-rate values are ignored on this screen, and no message is sent for them.
	    @Override
	    public void heartRateUpdate (String deviceAddress, int value){
	    }
	    
	    @Override
	    public void connectorStatChanged(BluetoothDevice device, int deviceType, int deviceState, int rssi) {
	    	Log.i(TAG,"connector stat changed :"+deviceState + ",deviceType:"+deviceType);
	        // Copies the event into a Bundle under the keys "state", "type", "address", "name" and
	        // "rssi"; handleMessage reads exactly these keys, so both sides must change together.
	        Message msg = new Message();
	        msg.what = ConnectorStatChanged;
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
	        Message msg = new Message();
	        msg.what = CadenceUpdate;
	        Bundle bundle = new Bundle();
	        // Only cadence, distance, speed and address are forwarded; the handler adds each
	        // distance value to a running total.
	        bundle.putLong("cadence", cadence.getCadence());
	        bundle.putDouble("distance", cadence.getDistance());
	        bundle.putDouble("speed", cadence.getSpeed());
	        bundle.putString("address", deviceAddress);
	        msg.setData(bundle);
	        handler.sendMessage(msg);
	        
	        // 每次更新时尝试读取电池电量，直到读取成功为止
	        if(isNeedReadBatteryLevel){
	        	// readCSBatteryLevel reports success as true, so negating it clears the flag after
	        	// the first successful read and later updates skip the call.
	        	isNeedReadBatteryLevel = !connector.readCSBatteryLevel();
	        }
	    }
	
	    @Override
	    public void batteryUpdate(String deviceAddress,int value) {
	    	Log.i(TAG,"battery changed :"+value);
	        // Only the level is forwarded; the device address is dropped because there is a single
	        // battery field to show.
	        Message msg = new Message();
	        msg.what = BatteryUpdate;
	        Bundle bundle = new Bundle();
	        bundle.putInt("level", value);
	        msg.setData(bundle);
	        handler.sendMessage(msg);
	    }
	};

	/* -------------------------------------- */
	

	 
    private ListView listView;
    private TextView connectInfoView;
    private TextView txCadence,txSpeed,txDistance,txHrBattery;
    private BLKBlueToothConnector connector;
    /**
     * Holds the discovered devices; the handler adds new ones and refreshes signal strength for
     * known ones.
     */
    BLKDeviceAdapter adapter;
    
    
    
    RelativeLayout discoveryLayout;
    LinearLayout   dataLayout;
    ProgressBar    progressBar;
    
    Button         setDefaultButton;
    
    
    /**
     * Set only when a list row is clicked, so it stays null until the user picks a device; both
     * the set-default button and the connected state compare it with the stored preferred address.
     */
    String         currentDeviceAddress = null;
    boolean        isNeedReadBatteryLevel = true;
    
    /**
     * CYCLE_TYPE and CYCLE_TYPE_VALUE are parallel arrays, so a spinner position picks the label
     * and circumference at the same index; index 0, "未设置", maps to 0.
     */
    private static final String[] CYCLE_TYPE = new String [] {"未设置", "700c (2170)", "26 x 1.75 (2050)", "20 x 1.75 (1580)"};
    private static final int[] CYCLE_TYPE_VALUE=new int[]{0,2170,2050,1580};

    Spinner                circumferenceSpinner;
    private ArrayAdapter<String> cycleAdapter = null;       // 生成列出周长类型的适配器
	 /**
	  * Running total of the distance increments received since onCreate; it is not reset when the
	  * connection drops.
	  */
	 double distance = 0;
	 /**
	  * Starts at 0 and follows the spinner or the stored preference; it is sent to the connector
	  * whenever it changes.
	  */
	 private int circumference=0;   //当前选择的自行车的轮周长
	 
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_cadence);

        listView = (ListView) findViewById(R.id.ble_cadence_device_list);
        discoveryLayout = (RelativeLayout) findViewById(R.id.cadence_discovery_layout);
        dataLayout = (LinearLayout) findViewById(R.id.cadence_data_layout);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        progressBar.setVisibility(View.INVISIBLE);
        
        
        connectInfoView=(TextView) findViewById(R.id.ble_cadence_info);
        txSpeed=(TextView) findViewById(R.id.ble_cadence_speed);
        txDistance=(TextView) findViewById(R.id.ble_cadence_distance);
        txCadence=(TextView) findViewById(R.id.ble_cadence_cadence);
        txHrBattery=(TextView) findViewById(R.id.ble_cadence_battery);
        setDefaultButton = (Button) findViewById(R.id.ble_button_set_default);
        circumferenceSpinner = (Spinner) findViewById(R.id.ble_circumference_select);
        
        /*初始化Spinner选项 ////////////////////*/
        cycleAdapter = new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, CYCLE_TYPE);
        cycleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        circumferenceSpinner.setAdapter(cycleAdapter);
        circumferenceSpinner.setOnItemSelectedListener(new SpinnerSelectedListener());
        circumferenceSpinner.setVisibility(View.VISIBLE);
       /*//////////////////////////////////*/
        distance = 0;
        adapter = new BLKDeviceAdapter(this);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int position,	long count) {
	            // The click only asks the connector to connect; the result arrives later as a
	            // state-2 message, which switches the layout to the data view.
	            BLKDeviceSimpleData data = (BLKDeviceSimpleData) adapter.getItem(position);
	            currentDeviceAddress=data.getAddress();
	            connector.connectDevice(data.getAddress(), 2);  // 2: 踏频/速度设备
			}
        });
        
        
        /* init the BLK connector */
        connector = new BLKBlueToothConnector(this,connectorListener);
        // A negative return is only logged, and the activity keeps running with the connector as
        // it is.
        int ret=connector.init(SCAN_PERIOD, RE_CONNECT_TIME);
        // At this point the circumference is still 0, because no spinner choice or preference has
        // been applied yet.
        connector.setCirumference(circumference);
        
        if(ret<0){
        	Log.e(TAG,"BLK connector init error:"+ret);
        }
    }
    
    
    @Override
    protected void onStart() {
        super.onStart();
        
        
        progressBar.setVisibility(View.VISIBLE);
        // Scans only for type 2, the cadence and speed device type used throughout this screen.
        connector.startScanWithDeviceType(2,false,null,null);
        
    }
    @Override
    protected void onStop() {
        super.onStop();
    }
    @Override
    protected void onDestroy() {
    	// Stops the connector before the activity is torn down, so no more listener callbacks post
    	// to the handler.
    	connector.stop();
        super.onDestroy();
        
    }

    
	public void onClickBack(View v){
		this.finish();
	}
	
    
    /**
     * Toggles the preferred device: if the connected address already matches the stored one, the
     * preference is cleared; otherwise the current address is stored with the current
     * circumference.
     */
    public void btnSetDefaultDevice_Click(View v) {
    	if(currentDeviceAddress.equals(getPrefCadenceDeviceAddress())){
    		// On a SharedPreferences editor, putString with null removes the key, so
    		// getPrefCadenceDeviceAddress then returns its "" default and no list entry is marked
    		// as preferred.
    		setPrefCadenceDevice(null,0);
    		setDefaultButton.setText("设为首选设备");
    		Toast.makeText(this, "该设备已取消首选设置。", Toast.LENGTH_SHORT).show();
    		
    	}else{
    		setPrefCadenceDevice(currentDeviceAddress,circumference);
    		setDefaultButton.setText("取消首选设备");
    		Toast.makeText(this, "该设备已设置为首选，骑行时可以自动发现并采集踏频和速度数据了。", Toast.LENGTH_SHORT).show();
    	}
    }

    
    private String getPrefCadenceDeviceAddress() {   //获取首选踏频设备的Address
        SharedPreferences prefDevice = this.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
    	// Returns "" when no preferred device is stored, which never equals a real device address.
    	return prefDevice.getString("cadence", "");
    }
    
    private int getPrefCadenceCircumference() {   //获取首选自行车轮周长
        SharedPreferences prefDevice = this.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
    	return prefDevice.getInt("circumference", 0);
    }
    
    
    private void setPrefCadenceDevice(String deviceAddress,int circumference){    //设置首选踏频设备
        SharedPreferences prefDevice = this.getApplicationContext().getSharedPreferences("bluetooth_devices", Context.MODE_MULTI_PROCESS);
    	
        SharedPreferences.Editor editor = prefDevice.edit(); 
    	editor.putString("cadence", deviceAddress);   //蓝牙设备的地址
    	editor.putInt("circumference", circumference);    //用户设置的自行车轮周长
    	// commit writes both keys together and synchronously, so a following read sees the new
    	// address and circumference.
    	editor.commit();
    }

    
    
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{  //监听用户Spinner的选择
		@Override
		public void onItemSelected(AdapterView<?> adapter, View view, int postion,long id) {
			// For example, picking position 1 sets 2170 and passes it straight to the connector;
			// picking position 0 sends 0.
			circumference=CYCLE_TYPE_VALUE[postion];  //获取到用户选择的自行车轮周长选择
	    	connector.setCirumference(circumference);
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}
	
	
    /**
     * Returns the first index holding the value: 2050 gives 2, and a stored value not in the
     * table, such as 1234, gives -1.
     */
    private int getIndexFromValue(int[] values,int value ) {  //查找值在数组中的下标，找不到返回-1
    	int index = -1;
    	for(int i=0;i<values.length;i++)
    		if(values[i] == value)
    		{
    			index = i;
    			break;
    		}
    	return index;
    }
    
    
    
    @Override
    protected void onResume()   //用户运行界面显示时调用
    {
        super.onResume();
        // Must be paired with recordPageEnd in onPause so that each visible period of the page is
        // counted once.
        MiStatInterface.recordPageStart(this, TAG);
    }
    
    @Override
    protected void onPause()
    {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }
    
    
    /* ----------Update the device connection status ---------------*/
    long lastNotificationTime = 0;
    /**
     * Created with the no-argument constructor while the activity is being built, so it runs on
     * that thread's Looper; listener callbacks reach the views only through this handler.
     */
    private Handler handler = new Handler() {
        @Override
    	public void handleMessage(Message msg) {
    	   
            if (msg.what == ConnectorStatChanged)
            {
                int state = msg.getData().getInt("state");
                int deviceType = msg.getData().getInt("type");
                int rssi = msg.getData().getInt("rssi");
                String deviceAddress = msg.getData().getString("address");
                
                String info = "";
                // Only type 2 events produce text; for any other type, info stays "" and the
                // status line is cleared.
                if (deviceType == 2){     // Cadence device
                    if (state == 1){         	// device discovered
                        info = "发现踏频器设备" + deviceAddress;
                    	BLKDeviceSimpleData data = new BLKDeviceSimpleData();
                    	String name = msg.getData().getString("name");  	// 首选设备在名称后加标注
                		String prefAddress = getPrefCadenceDeviceAddress();
                		// The stored preferred address is read again for every discovery, so a
                		// device marked or cleared via the button is labelled correctly when it is
                		// next seen.
                		if(deviceAddress.equals(prefAddress))
                			data.setName(name+"(首选)");
                		else
                			data.setName(name);
                        data.setAddress(deviceAddress);
                        data.setSignalIntensity(rssi);
                      
                        Log.e("rssi-----",rssi+"");
                		// getPostionOfItem also writes the new rssi into an entry that already
                		// exists, so a new device is added and shown at once, while a known device
                		// only needs a redraw.
                		if(adapter.getPostionOfItem(data,rssi)==-1)
                        {
                     		adapter.addItem(data);
                     		adapter.notifyDataSetChanged();
                        }
                		else{
                            long currentTime = System.currentTimeMillis();
                            // Redraws for known devices are throttled to at most one per second:
                            // with lastNotificationTime 0 the first one passes, and an update 400
                            // ms after a redraw is skipped.
                            if(currentTime-lastNotificationTime >=1000){
                         		adapter.notifyDataSetChanged();
                         		lastNotificationTime=currentTime;
                            }
                		}
                		
                    }else if(state==2){  //如果状态是已连接---------
                        info = "踏频器设备连接" + deviceAddress;
                        discoveryLayout.setVisibility(View.GONE);
                        dataLayout.setVisibility(View.VISIBLE);
                        // When the connected device is the preferred one, its stored circumference
                        // is looked up in CYCLE_TYPE_VALUE, and the spinner is moved to it only if
                        // it is found, so the spinner listener can pass it to the connector.
                        if(currentDeviceAddress.equals(getPrefCadenceDeviceAddress())){
                        	setDefaultButton.setText("取消首选设备");
                        	circumference = getPrefCadenceCircumference();  //获取设置的自行车轮周长信息
                        	int index = getIndexFromValue(CYCLE_TYPE_VALUE,circumference);
                    		if(index>=0)
                    			circumferenceSpinner.setSelection(index);
                        }else
                        	setDefaultButton.setText("设为首选设备");
                    }else if(state==0){  //连接中断
                        info = "踏频器设备连接中断" + deviceAddress;
                        // Speed and cadence are blanked on disconnect, but the distance text and
                        // the running total are kept.
                        txSpeed.setText("--");
                        txCadence.setText("--");
                    }
                }
            	// Runs for every state-change message, including ones that leave info empty.
            	connectInfoView.setText(info);
            }
            else if (msg.what == HeartRateUpdate) {
                // 心率更新在此界面不处理
            }
            else if (msg.what == CadenceUpdate) {  //表示踏频信息的更新，如：踏频、速度、距离
            	long cadence = msg.getData().getLong("cadence"); 
            	double oneDistance = msg.getData().getDouble("distance");//获取距离信息
            	double speed  = msg.getData().getDouble("speed");//获取速度信息
            	String address = msg.getData().getString("address");//获取硬件的地址信息Address
            	
            	
            	// Each message carries an increment, so readings of 3.5 and 4.2 add up to 7.7 and
            	// are shown as "8 m".
            	distance+=oneDistance;
                txCadence.setText(cadence+"");
                
                // Multiplying by 3.6 turns metres per second into km/h, so a speed of 5.0 is shown
                // as "18.00 km/h".
                txSpeed.setText(df2.format(speed*3.6)+" km/h");
                txDistance.setText(df0.format(distance)+" m");
            }
            else if (msg.what == BatteryUpdate) {
            	int batteryLevel = msg.getData().getInt("level");
            	// The raw level is shown as given, with no unit or range check.
            	txHrBattery.setText(batteryLevel+"");
            }
        }
    };

}
