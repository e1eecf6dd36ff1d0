/*
 * Runs a Bluetooth session with a GPS bike computer. It binds a UART service and connects to the
 * MAC address passed in the intent. It then either binds the device to the user's account by
 * scanning a serial number, or unlocks it with the stored sid and serial number. After unlocking
 * it downloads the device's activity list as FIT data, keeps only activities missing from the last
 * saved list, and fetches them one at a time. Each fetched file is decoded into RecordMsg points,
 * replayed through RecordComputer on a background thread, saved as a local record and shown in the
 * list. The field type names the outstanding command and decides how receive treats incoming
 * bytes, while index, mTimer and the Handler messages -1, -2 and 100 drive the per-record loop.
 */
package com.mibelix.ibike.activity.device.inbike;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.adapters.RecordListAdapter;
import com.mibelix.ibike.module.device.inbike.bean.DeviceLine;
import com.mibelix.ibike.module.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.bean.RecordMsg;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetLinesListCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.GetSingleFit;
import com.mibelix.ibike.module.device.inbike.service.UartService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.inbike.zxingcode.CommonScanActivity;
import com.mibelix.ibike.module.ride.RecordComputer;
import com.mibelix.ibike.module.stream.record.UnUploadRecordListActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.ride.SportRecord;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.Ylog;
import com.garmin.fit.ActivityMesg;
import com.garmin.fit.ActivityMesgListener;
import com.garmin.fit.DateTime;
import com.garmin.fit.Decode;
import com.garmin.fit.DeviceInfoMesg;
import com.garmin.fit.DeviceInfoMesgListener;
import com.garmin.fit.MesgBroadcaster;
import com.garmin.fit.RecordMesg;
import com.garmin.fit.RecordMesgListener;
import com.melnevel.fit.ISendPackage;
import com.melnevel.fit.LibFit;
import com.melnevel.fit.LibFitUtility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements the callbacks declared by BluetoothBaseActivity (receive, gattConnected,
 * gattDisconnected, notificationCompleted, uartNotSupport) and reaches the UART service through
 * getBlueService once onServiceConnected has stored it with setService.
 */
public class GpsDeviceActivity extends BluetoothBaseActivity {

	private final static String TAG = GpsDeviceActivity.class.getSimpleName();
	private boolean isConnected = false;
	/**
	 * Bytes received for the current list or record download; reset to 0 when a FIT file
	 * completes, when the decoder reports a reset result, or when CheckIOReceiveTask times out.
	 */
	private long mRecvBytesLength = 0;
	private byte[] mBytesLastReceive = null;
	/**
	 * Time of the last received chunk, read by CheckIOReceiveTask; getSingleFit sets it 3000 ms
	 * ahead so the first timeout allows extra time.
	 */
	private long mLastRecvDataTime = 0;
	/**
	 * Every activity in the list most recently downloaded from the device, rebuilt by dumpGetList.
	 */
	private List<DeviceLine> mLinesList = new ArrayList<DeviceLine>();
	/**
	 * Activities from mLinesList that are missing from the last-seen list file; index walks this
	 * list during sync.
	 */
	private List<DeviceLine> mLinesList1 = new ArrayList<DeviceLine>();
	private List<RecordMsg> recordMsgList = new ArrayList<>();
	private MyHandler mHandler = new MyHandler(this);
	private TimerTask mCheckIOReveive = null;
	/**
	 * Last command sent; receive and fitDecoderSender branch on it, so each command method sets it
	 * before sending.
	 */
	private int type;
	private UserManager userManager;
	private String deviceName, deviceMac;// BT广播名称、物理地址
	/**
	 * index is the position, both in mLinesList1 and in the adapter, of the record being synced.
	 */
	private int index, status;// 记录索引、设备状态
	private Timer mTimer;
	private ByteArrayOutputStream mBytesStorage;
	private LibFit mLibFit;
	private TextView gpsStatusView, gpsDeviceNameView, gpsDeviceMacView;

	private RecordListAdapter mRecordAdapter;
	private ListView recordListView;
	private TextView recordProgressView, recordStatusView;
	private Button uploadBtn;
	private User user;
	/**
	 * Largest LocalTime among records saved in this sync, written back as the last sync time once
	 * every record has been handled.
	 */
	private long maxSyncTime = 0;
	/**
	 * The line being downloaded and its LocalTime, both set by toSyncRecord before getSingleFit.
	 */
	private DeviceLine mDowningLine;
	private long currentLocalTime = 0;
	/**
	 * Gate for the upgrade button: false while a list or record download runs, set true when the
	 * list timer expires, when the sync ends, or when there is nothing to sync.
	 */
	private boolean isAbleUpgrade = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gps_device);
		deviceName = getIntent().getStringExtra("deviceName");
		deviceMac = getIntent().getStringExtra("deviceMac");
		status = getIntent().getIntExtra("deviceStatus", -1);
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();
		userManager = new UserManager(this);
		// initView must run before initService because onServiceConnected writes to gpsStatusView.
		initView();
		// Binding starts the connection chain: onServiceConnected connects to deviceMac, and later
		// notificationCompleted chooses between binding and unlocking.
		initService();
	}

	private void initView() {
		gpsStatusView = (TextView) findViewById(R.id.gps_connect_status);
		gpsDeviceNameView = (TextView) findViewById(R.id.gps_device_name);
		gpsDeviceMacView = (TextView) findViewById(R.id.gps_device_mac);
		gpsDeviceNameView.setText("设备名称:" + deviceName);
		gpsDeviceMacView.setText("设备地址:" + deviceMac);

		recordStatusView = (TextView) findViewById(R.id.gps_device_record_status);
		recordListView = (ListView) findViewById(R.id.gps_device_listview);
		recordProgressView = (TextView) findViewById(R.id.gps_device_record_progress_view);
		mRecordAdapter = new RecordListAdapter(this);
		recordListView.setAdapter(mRecordAdapter);
		uploadBtn = (Button) findViewById(R.id.gps_device_upload);
		mTimer = new Timer();
		GibikeUtils.ensureRecordFolder();
	}

	private void initService() {
		// 绑定服务
		Intent bindIntent = new Intent(this, UartService.class);
		bindService(bindIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
		Ylog.i(TAG, "绑定服务完成");
	}

	/**
	 * Reads the sid and serial number that receive saves after a successful bind.
	 */
	private boolean checkIsBind() {
		// 获取sid和sn,从SharePref里面
		long sid = ShareUtils.getSidFromGPSDevice(this);
		String sn = ShareUtils.getSnFromGPSDevice(this);
		// A sid of -1 or an empty SN means the device is not bound yet.
		return sid != -1 && !sn.isEmpty();
	}

	/**
	 * Request code 100 is matched in onActivityResult, which reads the scanned sn extra and passes
	 * it to bindAccount.
	 */
	private void showBindDialog() {

		AlertDialog dialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
				.setMessage("首次使用飞羽智能GPS码表,需要进行扫码绑定")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						startActivityForResult(new Intent(
								GpsDeviceActivity.this,
								CommonScanActivity.class), 100);
					}
				}).setNegativeButton("取消", null).create();
		dialog.show();
	}

	/**
	 * Sends the set-sid command carrying the user's account id and the scanned serial number;
	 * receive parses the device's answer as FactoryInfo.
	 */
	private void bindAccount(String sn) {

		Ylog.i(TAG, "sn===" + sn);

		CustomFitCommand setSid = new CustomFitCommand(new ISendPackage() {
			public void send(byte[] buff) {
				getBlueService().writeCtrlRXCharacteristic(buff);
			}
		}, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID);
		// The account id becomes the sid.
		setSid.setSidSn(user.getAccountid(), sn);
		// type is set before send so the reply is routed to the factory-info branch of receive.
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;
		setSid.send();
	}

	/*********************************************/
	// 响应界面点击
	public void reBindAccount(View view) {
		// Lets the user rescan and rebind even when a binding is already stored.
		startActivityForResult(new Intent(this, CommonScanActivity.class), 100);
	}
	
	/**
	 * Hands the just-received list file and the last-seen list file to FileUtil.copyfile, with the
	 * flag chosen by whether the last-seen file exists; toCheckNewRecord treats the last-seen file
	 * as the activities already handled. Then it opens the unuploaded-record screen, drops the
	 * Bluetooth link and closes.
	 */
	public void upload(View view) {
		File currentFile = new File(GibikeUtils.APP_PATH
				+ "/recv_get_fit_list.fit");
		File oldFile = new File(GibikeUtils.APP_PATH
				+ "/last_recv_get_fit_list.fit");
		if (oldFile.exists()) {
			FileUtil.copyfile(currentFile, oldFile, true);
		} else {
			FileUtil.copyfile(currentFile, oldFile, false);
		}
		startActivity(new Intent(this, UnUploadRecordListActivity.class));
		getBlueService().disconnect();
		finish();
	}

	/**
	 * Refuses while isAbleUpgrade is false; otherwise sends the upgrade command, whose reply
	 * receive checks before opening UpgradeActivity.
	 */
	public void upgrade(View view) {
		if (!isAbleUpgrade) {
			Toast.makeText(GpsDeviceActivity.this, "其他操作完成后,再进行固件升级!", Toast.LENGTH_SHORT)
					.show();
		} else {

			CustomFitCommand upgrade = new CustomFitCommand(new ISendPackage() {
				public void send(byte[] buff) {
					getBlueService().writeCtrlRXCharacteristic(buff);
				}
			}, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
			type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
			upgrade.send();
		}
	}

	/**
	 * Unlock writes to the control characteristic like the bind and upgrade commands, but retries
	 * failed writes; any reply received while type is UNLOCK leads on to getRideList.
	 */
	private void unlock(long sid, String sn) {
		CustomFitCommand unlock = new CustomFitCommand(new ISendPackage() {
			public void send(byte[] buff) {
				int i = 0;
				// Retry loop: each write is followed by a 20 ms pause, and a false result counts
				// one failure. The loop ends on the first success, on an interrupt, or after 20
				// failures; for example false, false, true means three writes and about 60 ms.
				while (i < 20) {
					try {
						boolean ret = getBlueService().writeCtrlRXCharacteristic(
								buff);
						Thread.sleep(20); // 必须要等待两个命令不能同时发送
						if (!ret) {
							i++;
							continue;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK);
		unlock.setSidSn(sid, sn);
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK;
		unlock.send();
	}

	/**
	 * Starts the list download with a fresh byte buffer and LibFit decoder, then sends the list
	 * command over the data characteristic.
	 */
	private void getRideList() {
		isAbleUpgrade = false;
		recordStatusView.setVisibility(View.VISIBLE);
		recordStatusView.setText("正在检测记录...");
		// Replaced before sending because receive appends every list chunk to mBytesStorage and
		// dumpGetList saves its whole content.
		mBytesStorage = new ByteArrayOutputStream();
		mEnableReceive = true;
		mLibFit = new LibFit();
		mLibFit.rstDecoder();
		// Set before sending so the first chunk of the reply already reaches the buffering branch
		// of receive.
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST;
		FitCommandBase getlist = new GetLinesListCommand(new ISendPackage() {
			public void send(byte[] buff) {
				int i = 0;
				while (i < 20) {
					try {
						boolean ret = getBlueService().writeRXCharacteristic(buff);
						Thread.sleep(20); // 必须要等待两个命令不能同时发送
						if (!ret) {
							i++;
							continue;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}, getApplicationContext());

		getlist.send();
		if (mTimer != null) {
			mTimer.cancel();
		}
		mTimer = new Timer();
		TimerTask getListTask = new TimerTask() {
			public void run() {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mTimer != null) {
							mTimer.cancel();
							mTimer.purge();
							isAbleUpgrade = true;
						}
					}
				});
			}
		};
		// First run comes after 10 s and cancels the timer and re-enables upgrade. If the list
		// finishes sooner, fitDecoderSender cancels and nulls mTimer, so this task never runs.
		mTimer.schedule(getListTask, 10000, 1000);
	}

	/**
	 * Fetches one activity identified by its LocalTime and timestamp. A placeholder Record is
	 * added to the adapter at index and is replaced in callHandlerBack when parsing succeeds.
	 */
	private void getSingleFit(long localTime, DateTime timestamp) {
		isAbleUpgrade = false;
		// Removes the log file left by an earlier fetch.
		File ff = new File(GibikeUtils.APP_PATH + "/recv_get_fit_log.txt");
		if (ff.exists())
			ff.delete();
		mEnableReceive = true;
		Record tmpRecord = new Record();
		mRecordAdapter.addOneData(tmpRecord);
		mRecordAdapter.updateRecordStatus(index, 1);
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE;
		// Decoder and buffer are reset for each record, so bytes of one file never mix with the
		// next.
		mLibFit.rstDecoder();
		mBytesStorage = new ByteArrayOutputStream();
		FitCommandBase getSingle = new GetSingleFit(new ISendPackage() {
			public void send(byte[] buff) {
				int i = 0;
				while (i < 20) {
					try {
						boolean ret = getBlueService().writeRXCharacteristic(buff);
						Thread.sleep(20); // 必须要等待两个命令不能同时发送
						if (!ret) {
							i++;
							continue;
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					break;
				}
			}
		}, getApplicationContext(), localTime, timestamp);
		getSingle.send();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		mTimer = new Timer();
		mCheckIOReveive = new CheckIOReceiveTask();
		// Setting the last receive time 3000 ms in the future makes the first timeout need about
		// 8.5 s of silence instead of 5.5 s.
		mLastRecvDataTime = System.currentTimeMillis() + 3000;
		// Checks every second from 100 ms on; each received chunk updates mLastRecvDataTime and
		// postpones the timeout.
		mTimer.schedule(mCheckIOReveive, 100, 1000);
	}

	/**
	 * Called after the list file is decoded: builds mLinesList1 and starts syncing from index 0.
	 */
	private void renderRideList() {
		Ylog.i(TAG, "获取线路列表已经完成了renderRideList");
		long localLastSyncTime = ShareUtils
				.getLastSyncTime(getApplicationContext());
		mLinesList1.clear();
		// 获取需要读取的记录信息
		toCheckNewRecord();
		recordStatusView.setText("检测到了" + mLinesList1.size() + "条新记录");
		index = 0;
		toSyncRecord();
	}

	/**
	 * Decodes the last-seen list file with the FIT SDK, then adds to mLinesList1 each entry of
	 * mLinesList whose LocalTime matches none of it. For example, device entries A, B, C against a
	 * saved A, B leave only C. When the file is absent, every entry counts as new.
	 */
	private void toCheckNewRecord() {

		try {
			File file = new File(GibikeUtils.APP_PATH
					+ "/last_recv_get_fit_list.fit");
			final List<DeviceLine> mLastDeviceList = new ArrayList<DeviceLine>();
			if (file.exists()) {
				InputStream fin = new FileInputStream(file);
				// 解析Fit文件模板
				Decode decoder = new Decode();
				MesgBroadcaster mesgBC = new MesgBroadcaster(decoder);
				mesgBC.addListener(new ActivityMesgListener() {
					@Override
					public void onMesg(ActivityMesg activity) {

						DeviceLine line = new DeviceLine();
						line.DisplayTime = "" + activity.getLocalTimestamp();
						line.DateTime = activity.getTimestamp();
						line.LocalTime = activity.getLocalTimestamp();
						line.Size = activity.getTotalTimerTime();
						line.DownPercent = 0;
						line.Status = 0;
						Ylog.i(TAG, line.toString());

						mLastDeviceList.add(line);
					}

				});
				try {
					mesgBC.run(fin);
				} finally {
					try {
						fin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				Thread.sleep(100);
				// 对比两个文件
				for (int i = 0; i < mLinesList.size(); i++) {
					boolean isContained = false;
					for (int j = 0; j < mLastDeviceList.size(); j++) {
						if (mLastDeviceList.get(j).LocalTime == mLinesList
								.get(i).LocalTime) {
							isContained = true;
							break;
						}
					}
					if (!isContained) {
						mLinesList1.add(mLinesList.get(i));
					}
				}
			} else {
				mLinesList1.addAll(mLinesList);
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Advances the per-record loop: message 100, message -2 and the receive timeout each increment
	 * index and call back here, until index reaches the size of mLinesList1.
	 */
	private void toSyncRecord() {
		if (mLinesList1.size() > 0) {
			if (index >= mLinesList1.size()) {
				Ylog.i(TAG, "所有的记录已经完成");
				recordProgressView.setText("所有的记录已经完全同步");
				uploadBtn.setEnabled(true);
				// The stored last sync time only moves forward or stays equal.
				if (maxSyncTime >= ShareUtils.getLastSyncTime(getApplicationContext())) {
					ShareUtils.saveLastSyncTime(this, maxSyncTime);
				}
				isAbleUpgrade = true;
				uploadBtn.setVisibility(View.VISIBLE);
			} else {
				recordProgressView.setVisibility(View.VISIBLE);
				recordProgressView.setText("正在同步第" + (index + 1) + "条记录");
				mDowningLine = mLinesList1.get(index);
				currentLocalTime = mLinesList1.get(index).LocalTime;
				getSingleFit(mLinesList1.get(index).LocalTime,
						mLinesList1.get(index).DateTime);
			}
		} else {
			// No new records means nothing to download, so upgrade is allowed at once.
			isAbleUpgrade = true;
		}

	}

	/**
	 * Writes the buffered list bytes to recv_get_fit_list.fit, then decodes that file, turning
	 * each ActivityMesg into a DeviceLine in mLinesList before renderRideList continues.
	 */
	private void dumpGetList() {
		Ylog.d(TAG, "保存接收到的列表文件dumpGetList");
		try {
			File file = new File(GibikeUtils.APP_PATH
					+ "/recv_get_fit_list.fit");
			byte[] src = mBytesStorage.toByteArray();
			FileOutputStream fsout = new FileOutputStream(file);
			fsout.write(src, 0, src.length);
			fsout.close();
			// Cleared only after the file is written, so the list is rebuilt from this download
			// alone.
			mLinesList.clear();
			// 输出列表数据
			InputStream fin = new FileInputStream(file);
			// 解析Fit文件模板
			Decode decoder = new Decode();
			MesgBroadcaster mesgBC = new MesgBroadcaster(decoder);

			mesgBC.addListener(new DeviceInfoMesgListener() {

				@Override
				public void onMesg(DeviceInfoMesg deviceInfo) {
					deviceInfo.getSoftwareVersion().floatValue();
				}
			});

			mesgBC.addListener(new ActivityMesgListener() {
				@Override
				public void onMesg(ActivityMesg activity) {

					DeviceLine line = new DeviceLine();
					line.DisplayTime = "" + activity.getLocalTimestamp();
					line.DateTime = activity.getTimestamp();
					line.LocalTime = activity.getLocalTimestamp();
					line.Size = activity.getTotalTimerTime();
					line.DownPercent = 0;
					line.Status = 0;
					Ylog.i(TAG, line.toString());

					mLinesList.add(line);
				}
			});
			try {
				mesgBC.run(fin);
			} finally {
				fin.close();
			}
			renderRideList();
		} catch (Exception e) {
			// Any failure in writing or decoding is only logged and the sync does not start;
			// mRecvBytesLength is reset either way.
			Ylog.e(TAG, e.getMessage());
		} finally {
			mRecvBytesLength = 0;
		}
	}

	/**
	 * Saves the buffered record bytes to recv_get_single_fit.fit and parses them; errors are only
	 * logged.
	 */
	private void dumpGetSingleFile() {
		try {
			File file = new File(GibikeUtils.APP_PATH
					+ "/recv_get_single_fit.fit");
			byte[] src = mBytesStorage.toByteArray();
			FileOutputStream fsout = new FileOutputStream(file);
			fsout.write(src, 0, src.length);
			fsout.close();
			mRecordAdapter.updateRecordStatus(index, 1);
			parseRecordFit();
		} catch (Exception ex) {
			Ylog.e(TAG, ex.getMessage());
		} finally {
			mRecvBytesLength = 0;
		}
	}

	/**
	 * Decodes the record file into recordMsgList. Missing position, heart rate and cadence become
	 * 0, while other missing fields are left unset on the RecordMsg.
	 */
	private void parseRecordFit() {
		try {
			recordMsgList.clear();
			File file = new File(GibikeUtils.APP_PATH
					+ "/recv_get_single_fit.fit");
			Ylog.i(TAG, "开始解析文件");
			mRecordAdapter.updateRecordStatus(index, 1);
			Decode decode = new Decode();
			MesgBroadcaster mesgBroadcaster = new MesgBroadcaster(decode);
			FileInputStream in = new FileInputStream(file);
			mesgBroadcaster.addListener(new RecordMesgListener() {
				@Override
				public void onMesg(RecordMesg mesg) {
					RecordMsg record = new RecordMsg();
					if (mesg.getTimestamp() != null) {
						record.setTimeStamp(mesg.getTimestamp());
					}
					if (mesg.getPositionLat() != null) {
						record.setPositionLat(mesg.getPositionLat());
					} else {
						record.setPositionLat(0);
					}
					if (mesg.getPositionLong() != null) {
						record.setPositionLong(mesg.getPositionLong());
					} else {
						record.setPositionLong(0);
					}
					if (mesg.getAltitude() != null) {
						record.setAltitude(mesg.getAltitude());
					}

					if (mesg.getHeartRate() != null) {
						record.setHeartRate(mesg.getHeartRate());
					} else {
						record.setHeartRate((short) 0);
					}
					if (mesg.getCadence() != null) {
						record.setCadence(mesg.getCadence());
					} else {
						record.setCadence((short) 0);
					}
					if (mesg.getDistance() != null) {
						record.setDistance(mesg.getDistance());
					}
					if (mesg.getSpeed() != null) {
						record.setSpeed(mesg.getSpeed());
					}
					if (mesg.getTemperature() != null) {
						record.setTemperature(mesg.getTemperature());
					}
					Ylog.i(TAG, record.toString());
					recordMsgList.add(record);
					// Debounce: every decoded point cancels pending -1 and -2 and schedules -1 for
					// 1500 ms later, so translation starts once points stop arriving; the first
					// point also cancels the -2 fallback.
					if (mHandler.hasMessages(-1)) {
						mHandler.removeMessages(-1);
					}
					if (mHandler.hasMessages(-2)) {
						mHandler.removeMessages(-2);
					}
					mHandler.sendEmptyMessageDelayed(-1, 1500);
				}
			});
			// Fallback: if no RecordMesg cancels it within 3000 ms, -2 skips this record.
			mHandler.sendEmptyMessageDelayed(-2, 3000);
			try {
				mesgBroadcaster.run(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the activity through a WeakReference so delayed messages don't keep it reachable, and
	 * drops messages once it is finishing.
	 */
	private static class MyHandler extends Handler {
		private WeakReference<GpsDeviceActivity> mWeakReference;

		public MyHandler(GpsDeviceActivity activity) {
			mWeakReference = new WeakReference<GpsDeviceActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			GpsDeviceActivity activity = mWeakReference.get();
			if (activity != null && !activity.isFinishing()) {
				activity.callHandlerBack(msg);
			}
		}
	}

	/**
	 * Handles the sync messages: -1 translates the decoded points, 100 stores the finished record
	 * and moves to the next, and -2 moves on without saving.
	 */
	private void callHandlerBack(Message msg) {
		if (msg.what == -1) {
			// 同步读取到的数据
			mRecordAdapter.updateRecordStatus(index, 1);
			fitTranslateToRecord();
		} else if (msg.what == 100) {
			Bundle b = msg.getData();
			String recordFileName = b.getString("recordFileName");
			String localRecordId = b.getString("localRecordId");

			// Reads back the file that RecordComputer wrote; a null result skips saving, but index
			// still advances.
			Record record = SportRecord.readRecordFromFile(recordFileName, true);

			if (record != null) {
				record.setStatus(4);
				// Replaces the placeholder row added by getSingleFit with the parsed record, which
				// carries status 4.
				mRecordAdapter.removeOneData(index);
				mRecordAdapter.addOneData(record);
				mRecordAdapter.notifyDataSetChanged();
				if (userManager == null) {
					userManager = new UserManager(this);
				}
				record.setLocalRecordId(localRecordId);
				record.setRecordFileName(recordFileName);
				record.setPhotos("");
				record.setRecordId((long) 0);
				userManager.addOrUpdateRecord(record);
				// Tracks the newest LocalTime saved, which toSyncRecord stores at the end.
				if (maxSyncTime < currentLocalTime) {
					maxSyncTime = currentLocalTime;
				}
			}

			index++;
			toSyncRecord();
		} else if (msg.what == -2) {
			mRecordAdapter.updateRecordStatus(index, 1);
			index++;
			toSyncRecord();
		}
	}

	/**
	 * Returns at once when no points were decoded. Otherwise builds the record id and file name
	 * from the current line's LocalTime, replays the points through RecordComputer on a new
	 * thread, then posts message 100 one second later.
	 */
	private void fitTranslateToRecord() {
		if (recordMsgList == null || recordMsgList.size() == 0) {
			return;
		}
		Ylog.i(TAG, "recordMsgList.size()=" + recordMsgList.size());
		GibikeUtils.ensureRecordFolder();
		// 记录计算处理
		RecordComputer rc = new RecordComputer(1, 60, "0", user.getAccountid());
		// Adds the FIT epoch offset and LocalTime in milliseconds, then subtracts a fixed
		// 28,800,000 ms. For LocalTime 100 that is 631,065,600,000 + 100,000 − 28,800,000 =
		// 631,036,900,000 ms, formatted as yyyyMMddHHmmss to form localRecordId.
		Date date = new Date(631065600 * 1000L
				+ mLinesList1.get(index).LocalTime * 1000 - 28800000);

		SimpleDateFormat DateSimpleFormater = new SimpleDateFormat(
				"yyyyMMddHHmmss", Locale.getDefault());

		final String localRecordId = DateSimpleFormater.format(date);
		final String recordFileName = GibikeUtils.RECORD_M_PATH
				+ "sportRecord_" + localRecordId + ".xml";
		// Runs off the UI thread because it sleeps 10 ms per point and 1 s after startRecord;
		// results return to the UI thread only through mHandler.
		new Thread() {
			@Override
			public void run() {
				long starttime = 0;
				long lasttime = 0;
				boolean stopped = false;
				for (int i = 0; i < recordMsgList.size(); i++) {
					RecordMsg recordMsg = recordMsgList.get(i);
					// 跳过没有定位的点
					if (recordMsg.getPositionLong() != 0
							&& recordMsg.getPositionLat() != 0) {
						// Only points with both coordinates non-zero get here, and parseRecordFit
						// stores 0 for missing ones, so points without a fix are skipped.
						Location loc = new Location("gps");
						loc.setTime(covertTime(recordMsg.getTimeStamp()
								.getTimestamp()));
						lasttime = loc.getTime();
						// semicircles 转换为角度
						loc.setLatitude(180.0 * recordMsg.getPositionLat() / 2147483648.0);
						loc.setLongitude(180.0 * recordMsg.getPositionLong() / 2147483648.0);
						loc.setAltitude(recordMsg.getAltitude());
						// startRecord and starttime are set at the first message that has a
						// position; stopRecordBB10 runs at the last message, or after the loop
						// when that one has none.
						if (starttime == 0) {
							starttime = covertTime(recordMsg.getTimeStamp()
									.getTimestamp());
							rc.startRecord(
									localRecordId,
									recordFileName,
									covertTime(recordMsg.getTimeStamp().getTimestamp()));

							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}

						rc.computeRecordForIgps(
								loc,
								starttime,
								recordMsg.getHeartRate() == null ? 0
										: recordMsg.getHeartRate(), i,
								recordMsgList.size(), recordMsg.getSpeed(),
								recordMsg.getDistance(), 0, false, loc.getTime());
						// stopped records that the last point already closed the record, so the
						// check after the loop doesn't stop it a second time.
						if (i == recordMsgList.size() - 1) {
							rc.stopRecordBB10(covertTime(recordMsg.getTimeStamp()
									.getTimestamp()), (float) rc.getTotalSportDuration(), 0, 0, "BB10");
							stopped = true;
						}
					}
					try {
						Thread.sleep(10);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

				}
				// When the last point had no position, the record is closed with the time of the
				// last point that had one. If no point had a position, startRecord never ran and
				// nothing is stopped.
				if (starttime != 0 && !stopped) {
					rc.stopRecordBB10(lasttime, (float) rc.getTotalSportDuration(), 0, 0, "BB10");
				}
				Message message = mHandler.obtainMessage();
				Bundle b = new Bundle();
				b.putString("recordFileName", recordFileName);
				b.putString("localRecordId", localRecordId);
				message.setData(b);
				message.what = 100;
				// Message 100 carries the file name and id back to the UI thread, where
				// callHandlerBack saves the record.
				mHandler.sendMessageDelayed(message, 1000);
			}
		}.start();
	}

	// FIT 时间(自1989-12-31起的秒数)转换为 Unix 毫秒
	private long covertTime(long time) {
		// For time 1,000,000,000 s this gives 1,000,000,000,000 + 631,065,600,000 =
		// 1,631,065,600,000 ms.
		return 1000 * time + 631065600 * 1000L;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful scan with request code 100 leads to binding; a result without an sn
		// extra is just logged.
		if (resultCode == RESULT_OK && requestCode == 100) {
			String sn = data.getStringExtra("sn");
			if (sn != null) {
				bindAccount(sn);
			} else {
				Ylog.i(TAG, "sn==null");
			}
		}
	}

	public void onClickBack(View view) {
		finish();
	}

	/**
	 * Receives each package that LibFitUtility.splitPackageSend cuts from incoming data and feeds
	 * it to LibFit.
	 */
	private ISendPackage fitDecoderSender = new ISendPackage() {

		@Override
		public void send(byte[] buff) {
			// 把所有接收的数据推给decode模块, 由decode模块判断是否是有效的fit数据

			int ret = mLibFit.decOneBuf(buff, buff.length);
			Ylog.i(TAG, "decOneBuf 结果:" + ret);

			// Result 3 ends the current download. The list path stops the list timer before
			// dumpGetList; the record path runs dumpGetSingleFile and then stops the
			// receive-timeout timer.
			if (ret == 3) {

				if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST) {
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}
					dumpGetList();
				} else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {// 接收到文件则同步完收尾
					dumpGetSingleFile();
					if (mTimer != null) {
						mTimer.cancel();
						mTimer.purge();
						mTimer = null;
					}
				}
			} else if (ret == 2
					|| ret == 4
					|| ret == 5) {

				// rst
				mEnableReceive = false;
				// Together with the mEnableReceive change above, this ends the current download
				// for results 2, 4 and 5; any other result keeps it going.
				mRecvBytesLength = 0;
			}
		}
	};

	/**
	 * Once the service binds, initializes it and connects to deviceMac. The status text only
	 * reports whether the connect call was accepted; gattConnected later shows that the link is
	 * up.
	 */
	private ServiceConnection mServiceConnection = new ServiceConnection() {
		public void onServiceConnected(ComponentName className, IBinder rawBinder) {
			try {

				Ylog.i(TAG, "连接服务");
				setService(((UartService.LocalBinder) rawBinder).getService());
				getBlueService().initialize();
				boolean isConnect = getBlueService().connect(deviceMac);
				if (isConnect) {
					gpsStatusView.setText("正在连接");
				} else {
					gpsStatusView.setText("连接失败");
				}
			} catch (Exception ex) {
				Ylog.e(TAG, ex.getMessage());
			}
		}

		public void onServiceDisconnected(ComponentName classname) {
			getBlueService().disconnect();
			setService(null);
			Ylog.d(TAG, "UartService Disconnected");
		}
	};

	@Override
	public void receive(byte[] data) {

		Ylog.i(TAG, "收到数据:" + data.length + ",value=" + GibikeUtils.bytesToHexString(data));
		if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
			// 接收设备返回的出厂信息
			FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
			// A reply that doesn't parse as FactoryInfo is ignored, leaving type as SET_SID.
			if (factoryInfo != null) {
				// 成功,保存状态
				ShareUtils.saveGPSDeviceInfo(GpsDeviceActivity.this,
						factoryInfo.getSid(), factoryInfo.getSerial_number());
				ShareUtils.saveGpsDeviceName(GpsDeviceActivity.this,
						deviceName);
				ShareUtils.saveGpsDeviceMac(GpsDeviceActivity.this,
						deviceMac);
				// 并发下一条命令
				Toast.makeText(GpsDeviceActivity.this, "已绑定!", Toast.LENGTH_LONG).show();
				Ylog.i(TAG,
						"已绑定,sid=" + factoryInfo.getSid() + ",sn="
								+ factoryInfo.getSerial_number());

				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// Unlocks with the sid and serial number returned by the device, not with the
				// values that were sent.
				unlock(factoryInfo.getSid(), factoryInfo.getSerial_number());
			}
		} else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UNLOCK) {
			Ylog.i(TAG, "解锁成功!");
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// Any data at all while type is UNLOCK is taken as success.
			getRideList();
		} else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_LINE_LIST
				|| type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
			mBytesLastReceive = data;
			Ylog.e("Activity接收", "" + data.length);
			// Keeps the receive timeout in CheckIOReceiveTask from firing while data still flows.
			mLastRecvDataTime = System.currentTimeMillis();
			mRecvBytesLength += data.length;
			try {
				mBytesStorage.write(data);// 暂存数据
				if (mDowningLine != null) {
					double percent = (mRecvBytesLength / 1000)
							/ mDowningLine.Size * 100;
					mRecordAdapter.updateRecordStatus(index, 2);
				}
				// 调用 Fit Common Package Sender
				LibFitUtility.splitPackageSend(data, fitDecoderSender);
			} catch (IOException ex) {
				Ylog.e(TAG, ex.getMessage());
			}
		} else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE) {
			String result = GibikeUtils.bytesToHexString(data);
			// Only a reply whose hex string starts with this prefix opens UpgradeActivity; other
			// replies leave the screen as it is.
			if (result != null && result.startsWith("aa e9 00")) {
				startActivity(new Intent(this, UpgradeActivity.class));
				finish();
			}
		}
	}

	@Override
	public void uartNotSupport() {
	}

	@Override
	public void gattConnected() {
		gpsStatusView.setText("已连接");
		isConnected = true;
	}

	@Override
	public void gattDisconnected() {
		gpsStatusView.setText("连接断开");
		isConnected = false;
	}

	@Override
	public void notificationCompleted() {

		boolean ret = checkIsBind();
		// true表示已绑定过，连接设备，false表示未绑定，需要弹出绑定对话框
		if (ret) {
			long sid = ShareUtils.getSidFromGPSDevice(this);
			String sn = ShareUtils.getSnFromGPSDevice(this);
			unlock(sid, sn);
		} else {
			showBindDialog();
		}

	}

	/**
	 * Receive timeout for downloads, scheduled by getSingleFit.
	 */
	private class CheckIOReceiveTask extends TimerTask {

		@Override
		public void run() {
			long span = (System.currentTimeMillis() - mLastRecvDataTime);
			Ylog.e(TAG, "SPAN:" + span);
			// After 5.5 s without data the download is abandoned: the timer stops and, for a
			// record fetch, the row is updated and the loop moves to the next record.
			if (span > 5500) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mTimer.cancel();
						mTimer.purge();

						mEnableReceive = false;
						mRecvBytesLength = 0;

						if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SINGLE_LINE) {
							mRecordAdapter.updateRecordStatus(index, 1);
							index++;
							toSyncRecord();
						}

					}
				});
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mTimer != null) {
			mTimer.cancel();
		}
		mHandler.removeCallbacksAndMessages(null);
		if (mServiceConnection != null) {
			unbindService(mServiceConnection);
		}
		if (getBlueService() != null) {
			getBlueService().stopSelf();
		}
		releaseService();
	}

}
