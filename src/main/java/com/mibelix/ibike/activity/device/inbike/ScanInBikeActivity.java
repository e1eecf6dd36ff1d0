/*
 * Finds bike computers and connects to one over the shared UartService, then reads its factory
 * info and opens the binding screen. onResume starts BLE scanning and classic discovery, both
 * feeding addToDeviceList, and binds the service. A connection starts from a tapped list item,
 * from connectMyDevice, or automatically when the saved device shows up. CheckConnectStatus then
 * polls mIsConnected, which the base class callbacks set. When the notification event arrives, a
 * GET_SID command is sent with a 15 s timeout, and receive() parses the reply and starts
 * BindInBikeActivity2. Three Timers cover the waits: connection polling, the saved-device search
 * and the SID reply.
 */
package com.mibelix.ibike.activity.device.inbike;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.creditmall.CreditMallActivity2;
import com.mibelix.ibike.activity.device.inbike.adapters.DeviceAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.activity.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.activity.device.inbike.bindinbike.BindInBikeActivity2;
import com.mibelix.ibike.activity.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.activity.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.activity.device.inbike.service.UartService;
import com.mibelix.ibike.activity.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.melnevel.fit.ISendPackage;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("NewApi")
public class ScanInBikeActivity extends BluetoothBaseActivity{

	
	private static final String TAG=ScanInBikeActivity.class.getSimpleName();
	
	private BluetoothAdapter mBluetoothAdapter;
	private static final int MY_PERMISSIONS_REQUEST_ACCESS_COARSE_LOCATION = 1000;
	private BluetoothReceive mBluetoothReceive;

	private ListView mListView;
	private DeviceAdapter mAdapter;
	private List<DeviceScanned> mDevicesList=new ArrayList<DeviceScanned>();
	
	/**
	 * Counts CheckConnectStatus polls without a connection; reset to 0 on success and on giving
	 * up.
	 */
	private int mTryedCount;
	/**
	 * Set by gattConnected/gattDisconnected on the main thread and read by CheckConnectStatus on
	 * the timer thread.
	 */
	private boolean mIsConnected=false;
	/**
	 * Set as soon as bindService is called; onDestroy unbinds only when it is true.
	 */
	private boolean mServiceBound=false;
	private LinearLayout myDeviceLayout;
	private TextView deviceNameView;
	private TextView deviceMacView;
	private String hasDeviceName;
	private String hasDeviceMac;
	
	/**
	 * Polls the connection state every second after connect() succeeds.
	 */
	private Timer timer;
	/**
	 * 15 s limit for the saved device to appear during a scan.
	 */
	private Timer timer1;
	/**
	 * 15 s limit for the GET_SID reply.
	 */
	private Timer timerGetSid;
	/**
	 * The device being connected; receive() copies its name, MAC and status into the binding
	 * intent.
	 */
	private DeviceScanned deviceScanned;
	private ImageView refreshImageView;
	/**
	 * -1 means no command pending; set to GET_SID before the command is sent so receive() knows
	 * how to treat the reply.
	 */
	private int type=-1;
	/**
	 * True while connectMyDevice waits for the saved MAC to be scanned; addToDeviceList connects
	 * when it appears.
	 */
	private boolean autoConnect=false;
	/**
	 * Read from the launching intent and only passed on to the binding screen.
	 */
	private boolean syncBike=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_scan_in_bike);

		mListView=(ListView)findViewById(R.id.scan_in_bike_listview);
		deviceNameView=(TextView)findViewById(R.id.scan_in_bike_name);
		deviceMacView=(TextView)findViewById(R.id.scan_in_bike_mac);
		refreshImageView=(ImageView)findViewById(R.id.scan_in_bike_progress);
		
		mAdapter=new DeviceAdapter(this);
		mListView.setAdapter(mAdapter);
		mAdapter.setData(mDevicesList);
		
		mListView.setOnItemClickListener(selDeviceClick);
		
		
		myDeviceLayout=(LinearLayout)findViewById(R.id.scan_mydevice_layout);
		
		initBluetooth();
		long sid = ShareUtils.getSidFromGPSDevice(this);
		long sn = ShareUtils.getSnFromGPSDevice(this);
		hasDeviceName=ShareUtils.getGpsDeviceName(this);
		hasDeviceMac=ShareUtils.getGpsDeviceMac(this);
		// The saved-device row is shown only when sid, sn, name and MAC are all stored; -1 is the
		// "not stored" value for the numbers.
		if(sn == -1 || sid == -1 || hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()){
			myDeviceLayout.setVisibility(View.GONE);
		}else{
			deviceNameView.setText(hasDeviceName);
			deviceMacView.setText(hasDeviceMac);
			myDeviceLayout.setVisibility(View.VISIBLE);
		}
		// The spinning refresh icon shows that scanning is running; stopScanDevice clears the
		// animation and hides it.
		Animation animation =AnimationUtils.loadAnimation(this, R.anim.rotate);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.startAnimation(animation);
		
		syncBike=getIntent().getBooleanExtra("syncBike", false);
	}
	
	private void initBluetooth(){
		// Initializes Bluetooth adapter.
		final BluetoothManager bluetoothManager =
				(BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		// With Bluetooth off, the user is asked to enable it; onActivityResult with request code 1
		// then starts the scan.
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, 1);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		long sid = ShareUtils.getSidFromGPSDevice(this);
		long sn = ShareUtils.getSnFromGPSDevice(this);
		hasDeviceName=ShareUtils.getGpsDeviceName(this);
		hasDeviceMac=ShareUtils.getGpsDeviceMac(this);
		// Same check as onCreate, so a device saved on another screen shows up on return.
		if(sn == -1 || sid == -1 || hasDeviceName.isEmpty() || hasDeviceMac.isEmpty()){
			myDeviceLayout.setVisibility(View.GONE);
		}else{
			deviceNameView.setText(hasDeviceName);
			deviceMacView.setText(hasDeviceMac);
			myDeviceLayout.setVisibility(View.VISIBLE);
		}
		Animation animation =AnimationUtils.loadAnimation(this, R.anim.rotate);
		animation.setInterpolator(new LinearInterpolator());
		refreshImageView.startAnimation(animation);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Scan and bind only when Bluetooth is on; otherwise onResume does nothing.
		if (mBluetoothAdapter.isEnabled()) {
			scanDevice();
			initService();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		stopScanDevice();
		// Resetting type means a reply arriving after leaving the screen is not taken as the SID
		// answer.
		type=-1;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Cancels the pending timeouts so they cannot close dialogs or show toasts after the
		// screen is hidden.
		if(timer1!=null){
			timer1.cancel();
			timer1.purge();
			timer1=null;
		}

		if(timerGetSid!=null){
			timerGetSid.cancel();
			timerGetSid.purge();
			timerGetSid=null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinds only if bound, then stops the service and clears the shared reference.
		if(mServiceConnection!=null&&mServiceBound){
			unbindService(mServiceConnection);
			mServiceConnection=null;
		}
		if(getBlueService()!=null){
			getBlueService().stopSelf();
		}
		releaseService();
		mIsConnected=false;
	}

	/**
	 * Called from the layout. If the saved MAC is already in the scan list, it connects at once.
	 * Otherwise it sets autoConnect and leaves the scan 15 s to find it, and addToDeviceList
	 * cancels timer1 on a match.
	 */
	public void connectMyDevice(View view){
		ProgressUtil.showProgressDialog(this, "正在连接");
		boolean isFound=false;
		for(DeviceScanned item:mDevicesList){
			if(item.getMac().equals(hasDeviceMac)){
				deviceScanned=item;
				isFound=true;
				break;
			}
		}
		if(isFound){//找到设备直接连接
			autoConnect=false;
			// true only means the connection attempt started; success is learned later through the
			// connected broadcast that CheckConnectStatus waits for.
			boolean ret=getBlueService().connect(hasDeviceMac);
			if(ret){
				timer=new Timer();
				CheckConnectStatus cs=new CheckConnectStatus();
				timer.schedule(cs, 100, 1000);
			}else{
				ProgressUtil.closeProgressDialog();
				showMessage("连接失败");
			}
		}else{//没找到设备，扫描设备，如果超过15秒找不到设备
			autoConnect=true;
			timer1=new Timer();
			TimerTask timerTask=new TimerTask() {
				@Override
				public void run() {
					// The task cancels its own timer and clears the field, so other paths see no
					// timeout pending.
					if(timer1!=null){
						timer1.cancel();
						timer1.purge();
						timer1=null;
					}
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showMessage("没有找到该设备");
							ProgressUtil.closeProgressDialog();
							stopScanDevice();
						}
					});
				}
			};
			timer1.schedule(timerTask, 15*1000);
		}
	}
	private AdapterView.OnItemClickListener selDeviceClick=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {
			// A manual pick cancels any pending search for the saved device, so its timeout cannot
			// fire during this connection.
			if(timer1!=null){
				timer1.cancel();
				timer1.purge();
				timer1=null;
			}
			deviceScanned=mAdapter.getItem(position);
			// Scanning is stopped before connecting to the chosen device.
			stopScanDevice();
			final String deviceAddress = mAdapter.getItem(position).getMac();
			ProgressUtil.showProgressDialog(ScanInBikeActivity.this, "正在连接");
			boolean ret=getBlueService().connect(deviceAddress);
			if(ret){
				timer=new Timer();
				CheckConnectStatus cs=new CheckConnectStatus();
				timer.schedule(cs, 100, 1000);
			}else{
				ProgressUtil.closeProgressDialog();
				showMessage("连接失败");
			}
		}
	};
	
	/**
	 * Any earlier receiver is unregistered first so only one is active. The list is emptied, then
	 * BLE scanning and classic discovery both run, and both feed addToDeviceList.
	 */
	private void scanDevice(){
		if(mBluetoothReceive!=null){
			unregisterReceiver(mBluetoothReceive);
		}
		mBluetoothReceive=new BluetoothReceive();
		IntentFilter intentFilter=new IntentFilter(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mBluetoothReceive, intentFilter);
		mAdapter.clear();
		mDevicesList.clear();
		mAdapter.notifyDataSetChanged();
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		mBluetoothAdapter.startDiscovery();
		refreshImageView.setVisibility(View.VISIBLE);
	}

	private BluetoothAdapter.LeScanCallback mLeScanCallback =
			new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice device, final int rssi,final byte[] scanRecord) {
			// Posted to the UI thread because the callback comes from a Bluetooth thread and the
			// list and adapter are touched.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					addToDeviceList(device,rssi);
				}
			});
		}
	};

	private void stopScanDevice(){
		// The receiver is unregistered only when registered and the field is then cleared, so
		// repeated calls do not unregister twice.
		if(mBluetoothReceive!=null){
			unregisterReceiver(mBluetoothReceive);
			mBluetoothReceive=null;
		}
		mBluetoothAdapter.cancelDiscovery();
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
		refreshImageView.clearAnimation();
		refreshImageView.setVisibility(View.GONE);
	}
	
	private void initService(){
		Intent bindIntent=new Intent(this, UartService.class);
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		// Marked bound right after the request, before onServiceConnected has run.
		mServiceBound=true;
		Ylog.i(TAG, "绑定服务完成");
	}

	private ServiceConnection mServiceConnection=new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			try {
				Ylog.i(TAG, "连接服务");
				// The service is stored in the shared singleton before initialize(), so
				// getBlueService() returns it from here on.
				setService(((UartService.LocalBinder) rawBinder).getService());
				getBlueService().initialize();
			} catch (Exception ex) {
				Ylog.e(TAG,ex.getMessage());
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName classname) {
			getBlueService().disconnect();
			setService(null);
			Ylog.d(TAG, "UartService Disconnected");
		}
	};
	
	
	/**
	 * Entries are matched by MAC: a known MAC only gets its RSSI updated. A new device is stored
	 * only when its name starts with "BB" and gets status 1 when both name and MAC equal the saved
	 * device. Devices with other names are never stored, so each sighting passes through as new.
	 */
	private void addToDeviceList(BluetoothDevice device,int rssi){
		boolean found=false;
		Ylog.i(TAG, "device.getName:"+device.getName()+",device address:"+device.getAddress());
		String address=device.getAddress();
		for(DeviceScanned item:mDevicesList){

			if(item.getMac().equals(address)){
				item.setRssi(rssi);
				found=true;
			}
		}
		
		if(!found){
			DeviceScanned devc=new DeviceScanned();
			devc.setDeviceName(device.getName());
			devc.setMac(device.getAddress());
			devc.setRssi(rssi);
			devc.setStatus(0);
			if(devc.getDeviceName()!=null&&devc.getDeviceName().startsWith("BB")){//以"BB"开头才显示
				if(devc.getDeviceName().equals(hasDeviceName)&&devc.getMac().equals(hasDeviceMac)){
					devc.setStatus(1);
				}else{
					devc.setStatus(0);
				}
				mDevicesList.add(devc);
				mAdapter.addOneData(devc);
				mAdapter.notifyDataSetChanged();
				// A match while waiting for the saved device cancels the 15 s timeout, stops
				// scanning and connects right away.
				if(autoConnect&&devc.getMac().equals(hasDeviceMac)){
					autoConnect=false;
					if(timer1!=null){
						timer1.cancel();
						timer1.purge();
						timer1=null;
					}
					stopScanDevice();
					deviceScanned=devc;
					boolean ret=getBlueService().connect(hasDeviceMac);
					if(ret){
						timer=new Timer();
						CheckConnectStatus cs=new CheckConnectStatus();
						timer.schedule(cs, 100, 1000);
					}else{
						ProgressUtil.closeProgressDialog();
						showMessage("连接失败");
					}
				}
			}
		}else{
			long currentTime = System.currentTimeMillis();
			// RSSI updates refresh the list at most once per second. Example: with updates at
			// t=1000, 1400 and 2100 ms, only 1000 and 2100 redraw, because 400 < 1000 and 1100 ≥
			// 1000.
			if(currentTime - lastNotificationTime >= 1000){
				mAdapter.notifyDataSetChanged();
				lastNotificationTime =currentTime;
			}
		}
	}
	
	private class BluetoothReceive extends BroadcastReceiver{
		public void onReceive(Context context, Intent intent) {
			if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())){
				Ylog.i(TAG, "found device");
				BluetoothDevice btDevice=intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// RSSI is 0 when the intent carries none.
				short rssi=intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
				addToDeviceList(btDevice, rssi);
			}else if(BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())){
				Ylog.i(TAG, "Discovery device is finished");
				// When classic discovery ends, the BLE scan is stopped as well and the spinner
				// hidden.
				stopScanDevice();
			}
		}
	}
	
	/**
	 * Runs at 100 ms and then every second. Each run without a connection raises mTryedCount until
	 * it exceeds 20: runs 1 to 21 raise it to 21, and run 22 gives up, about 21.1 s after start.
	 */
	private class CheckConnectStatus extends TimerTask{
		@Override
		public void run() {
			if(mIsConnected){//如果已经连接
				mTryedCount=0;
				timer.cancel();
				timer.purge();
			}else{
				if(mTryedCount>20){
					mTryedCount=0;
					timer.cancel();
					timer.purge();
					ProgressUtil.closeProgressDialog();
					// The failure toast goes through the Handler because this runs on the Timer
					// thread, not the UI thread.
					handler.sendEmptyMessage(0);
				}else{
					mTryedCount++;
				}
			}
		}
	}
	
	/**
	 * Tries the write up to 20 times, sleeping 20 ms after each try, and stops at the first
	 * success. With no service each try counts as a failure, so the worst case is about 400 ms.
	 */
	private ISendPackage uartSender=new ISendPackage() {
		@Override
		public void send(byte[] buff) {
			for(int i=0;i<20;i++){
				boolean ret=false;
				try {
					if(getBlueService()!=null){
						ret=getBlueService().writeCtrlRXCharacteristic(buff);
					}
					
					Thread.sleep(20);
					if(!ret){
						continue;
					}else{
						break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	};		
	
	/**
	 * Any message shows the connection-failed toast; CheckConnectStatus sends one when it gives
	 * up.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			showMessage("连接失败");
			super.handleMessage(msg);
		};
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 is the enable-Bluetooth request from initBluetooth; scanning starts
		// whatever the result code.
		if(requestCode==1){
			scanDevice();
		}
	}
	

	public void onClickBack(View v){
		finish();
	}

	
	@Override
	public void receive(byte[] data) {
		
		// Only a reply to a pending GET_SID is handled; data arriving at any other time is
		// ignored.
		if(type==CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID){
			
			// A reply arrived in time, so the 15 s SID timeout is cancelled.
			if(timerGetSid!=null){
				timerGetSid.cancel();
				timerGetSid.purge();
				timerGetSid=null;
			}
			
			String result=GibikeUtils.bytesToHexString(data);
			ProgressUtil.closeProgressDialog();
			if(result!=null){
				Ylog.i(TAG, "result="+result);
				FactoryInfo factoryInfo=GibikeUtils.parseFactoryInfo(data);
				if(factoryInfo!=null){
					// Cleared before launching so later packets do not open the binding screen
					// again.
					type=-1;
					Intent intent=new Intent(this, BindInBikeActivity2.class);
					intent.putExtra("deviceName", deviceScanned.getDeviceName());
					intent.putExtra("deviceMac", deviceScanned.getMac());
					intent.putExtra("deviceStatus",deviceScanned.getStatus());
					intent.putExtra("sid", factoryInfo.getSid());
					intent.putExtra("sn", factoryInfo.getSerial_number());
					intent.putExtra("syncBike", syncBike);
					startActivity(intent);
				}
			}
		}
	}

	@Override
	public void gattConnected() {
		mIsConnected=true;
	}

	@Override
	public void gattDisconnected() {
		mIsConnected=false;
	}

	@Override
	public void uartNotSupport() {
		
	}

	/**
	 * Sends GET_SID and starts a 15 s wait for the reply. An older wait is cancelled first, so
	 * only the latest one can fire.
	 */
	@Override
	public void notificationCompleted() {
		Ylog.e(TAG, "notificationCompleted--------------------------");
		getSid();
		
		if(timerGetSid!=null){
			timerGetSid.cancel();
			timerGetSid.purge();
			timerGetSid=null;
		}
		
		timerGetSid=new Timer();
		TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// receive() may already have cancelled and cleared the timer; the null check keeps
				// the timeout message from showing after a reply.
				if(timerGetSid!=null){
					timerGetSid.cancel();
					timerGetSid.purge();
					timerGetSid=null;
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							ProgressUtil.closeProgressDialog();
							Toast.makeText(ScanInBikeActivity.this, "哎呀,码表遇到问题了,请重启一下码表", Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		};
		
		timerGetSid.schedule(timerTask, 15*1000);
	}

	// 获取SID
	private void getSid(){
		Ylog.i(TAG, "获取SId的值");
		// Set before the command is sent, so even an immediate reply is recognised in receive().
		type=CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
		FitCommandBase getSidCommand=new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
		getSidCommand.send();
	}

	/**
	 * Time of the last throttled list refresh in epoch milliseconds; starting at 0 lets the first
	 * update redraw.
	 */
	long lastNotificationTime=0;
	//积分商城
	public void toCreditMallIbike(View v){
		// Scanning stops before leaving, so results are not processed while another screen is
		// showing.
		stopScanDevice();
		Intent intent=new Intent(this, CreditMallActivity2.class);
		startActivity(intent);
	}
	
}
