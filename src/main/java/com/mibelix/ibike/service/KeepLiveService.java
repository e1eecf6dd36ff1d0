/*
 * Keeps RecordService alive by holding a bind to it. onCreate registers a ride-record broadcast
 * receiver, and each onStartCommand binds RecordService with BIND_AUTO_CREATE unless a proxy is
 * already held. RecordConnection stores the IRecordService proxy; when the connection drops, it
 * clears the proxy and, if a localRecordId is stored and isBinded is still true, may start and
 * rebind RecordService. A stop broadcast, or onDestroy, unbinds and forgets the connection so the
 * next start binds anew.
 */
package com.mibelix.ibike.service;

import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.os.RemoteException;

import com.mibelix.ibike.module.ride.receiver.RideBikeServiceReceiver;
import com.mibelix.ibike.module.ride.receiver.RideBikeServiceReceiverInterface;
import com.mibelix.ibike.module.routebook.bean.RouteBookNode;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.SystemUtils;

import java.util.ArrayList;

/**
 * 保活服务
 */
public class KeepLiveService extends Service {
	private static final String TAG = "KeepLiveService";
	private IRecordService iRecordService;
	/**
	 * Starts true and is set false only in onUnbind when a localRecordId is stored; once false,
	 * checkRecordStatus never restarts RecordService, and no shown code sets it back.
	 */
	private boolean isBinded = true;
	/**
	 *和骑行相关的广播接收者
	 */
	private RideBikeServiceReceiver rideBikeServiceReceiver;
	private RideBikeServiceReceiverInterface rideBikeServiceReceiverInterface;

	@Override
	public void onCreate() {
		super.onCreate();
		LogUtil.e(TAG, "onCreate");
		//先注册广播接收者
		registerRecordReceiver();
	 }
	
	/**
	 * 注册广播
	 */
	private void registerRecordReceiver() {
		if (null == rideBikeServiceReceiver) {
			initRideBikeServiceReceiverInterface();
			IntentFilter mRideBikeServiceReceiverfilter = new IntentFilter(
					"com.mibelix.ibike.service.record");
			rideBikeServiceReceiver = new RideBikeServiceReceiver(
					rideBikeServiceReceiverInterface);
			// From API 33 runtime receivers can be marked not exported, which keeps broadcasts
			// sent by other apps from reaching this one; older versions use the plain overload.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				registerReceiver(rideBikeServiceReceiver,  mRideBikeServiceReceiverfilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				registerReceiver(rideBikeServiceReceiver, mRideBikeServiceReceiverfilter);
			}
		}
	}

 	/***
	 *
	 * 来自record sevice的回调
	 * */
	private void initRideBikeServiceReceiverInterface() {
		// Only onReceiveStop does anything; every other record broadcast lands in an empty
		// callback and is ignored by this service.
		if(null==rideBikeServiceReceiverInterface){
			rideBikeServiceReceiverInterface =  new RideBikeServiceReceiverInterface(){
				@Override
				public void onReceiveInit(int time) {

				}

				@Override
				public void onReceiveCancel() {

				}

				@Override
				public void onReceiveGetStatus() {

				}

				@Override
				public void onReceiveReadySdCard() {

				}

				@Override
				public void onReceiveSwitchToGps() {

				}

				@Override
				public void onReceiveStart() {

				}

				@Override
				public void onReceiveContinue() {

				}

				@Override
				public void onReceivePause() {

				}

				@Override
				public void onReceiveResume() {

				}

				@Override
				public void onReceiveStop() {
					// Unbinding on purpose does not trigger onServiceDisconnected, so
					// checkRecordStatus is not run and RecordService is not brought back by this
					// service.
					unBindRecordService();
				}

				@Override
				public void onReceiveGetRecordInfo() {

				}

				@Override
				public void onReceiveShutDown() {

				}

				@Override
				public void onReceiveSetRouteBook(String bookid) {

				}

				@Override
				public void onReceiveSetRouteBookNode(ArrayList<RouteBookNode> nodes, String routeId) {

				}

				@Override
				public void onReceiveSpeakRideStatus(String speakText) {

				}

			};
		}
	}



	/**
	 * 启动服务
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		 initKeepLiveService();

		// START_STICKY has the system recreate the service after it is killed and call this again,
		// possibly with a null intent, which is harmless since the intent is not read.
		return START_STICKY;
	}

	/**
	 * 绑定record service
	 */
	private void initKeepLiveService() {
		if(null==iRecordService)
		{
			Intent rideservice = new Intent( this, RecordService.class);
			bindRecordService(rideservice);
		}
	}
	
	/**
	 * Created lazily on first bind and nulled by unBindRecordService; a non-null value is what
	 * unBindRecordService uses to decide whether to unbind.
	 */
	private RecordConnection connection;

	private void bindRecordService(Intent rideservice) {
		if(null==connection)
		{
			connection =new RecordConnection();
		}

		try{
			// BIND_AUTO_CREATE creates RecordService if it is not running; a false result or a
			// thrown exception is only logged, leaving iRecordService null.
			boolean result = bindService(rideservice,connection, Context.BIND_AUTO_CREATE);
			LogUtil.i(TAG, "bind keep live service is "+result);
		}
		catch (Exception e)
		{
			LogUtil.e(TAG, "bind keep live  error");
		}
  	}
	/**
	 * 检查骑行服务的状态
	 */
	private void checkRecordStatus() {
 
		String id = MultiProcessPreferenceHelper.getString("localRecordId",null);
		if (!StringUtil.isEmpty(id)&&isBinded) { 
			  
			LogUtil.e(TAG, "checkRecordStatus");
			boolean rideService = SystemUtils.isRunningTaskExist(
					getApplicationContext(), getPackageName()+":keepLive");
			if (rideService) 
			{
				Intent intent = new Intent(this, RecordService.class);
				// Starting before binding makes RecordService a started service too, so it is not
				// torn down just because this binding later goes away.
				startService(intent);
				bindRecordService(intent);
			}
		}
	}
	
	 
	
	private class RecordConnection implements ServiceConnection {

		@Override
		public synchronized void onServiceConnected(ComponentName className, IBinder service) {

			iRecordService = (IRecordService.Stub.asInterface(service));
			LogUtil.e(TAG, "onServiceConnected");
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {

			// Android calls this when the bound service's process dies, not on unbindService, so
			// this is the path that attempts a restart through checkRecordStatus.
			LogUtil.e(TAG, "onServiceDisconnected");
			iRecordService = null;
			checkRecordStatus();
		}
	}
	 

	@Override
	public IBinder onBind(Intent intent) {
	
		return myRemoteServiceStub;
	}

	private final IKeepLiveService.Stub myRemoteServiceStub = new IKeepLiveService.Stub() {

		@Override
		public void wakeUp() throws RemoteException {

			LogUtil.e(TAG, "wakeUp");
		}
	};
	
	
   	@Override
	public boolean onUnbind(Intent intent) {
		String localRecordId = MultiProcessPreferenceHelper.getString( "localRecordId", null);
		if (!StringUtil.isEmpty(localRecordId)) {
			LogUtil.e(TAG, "onUnbind---1");
			isBinded = false;
		}
		else
		{
			LogUtil.e(TAG, "onUnbind---2");
		}
		return super.onUnbind(intent);
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
		
		unRegisterRecordReceiver();
		unBindRecordService();
	}

	/***
	 * 反注册广播接收者
	 */
	private void unRegisterRecordReceiver() {
		if (null != rideBikeServiceReceiver) {
			unregisterReceiver(rideBikeServiceReceiver);
			rideBikeServiceReceiver = null;
		}
	}



	//解绑定
	private void unBindRecordService() {

		// Unbinds while a connection is held, connected or not; clearing both lets the next
		// bind create a new connection.
		if (null!=connection) {
			// unbindService throws IllegalArgumentException when the connection is not registered,
			// for example after a failed bind; the fields below are cleared either way.
			try {
				unbindService(connection);
			} catch (IllegalArgumentException e) {
				LogUtil.e(TAG, "unbind record service error");
			}


			iRecordService = null ;
			connection= null;
		}

	}
}
