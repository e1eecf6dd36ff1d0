/*
 * Binds a Bluetooth bike computer to the user's account and upgrades its firmware. Binding starts
 * from a serial number that is typed in or returned by the scanner (request code 100). Once
 * isValid accepts it, bindBBS asks the server, and callBack receives the JSON reply through
 * MyHandler. bindAccount then writes the returned sid and serial to the device over UART, and
 * receive saves the device's answer locally. The shared field type records the last command sent,
 * so receive knows how to read each reply. Upgrading runs in order: checkBbsVersion stores a
 * download URL, upgrade fetches a zip, downloadFinish puts the device in upgrade mode and scans
 * for it, and tryToConnect hands the zip to the DFU service, whose listener drives the screen.
 */
package com.mibelix.ibike.activity.device.inbike.bindinbike;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.module.main.MainActivity;
import com.mibelix.ibike.module.device.inbike.BluetoothBaseActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.IBindInBikeService;
import com.mibelix.ibike.module.device.inbike.SyncRecordActivity;
import com.mibelix.ibike.module.device.inbike.bean.DeviceScanned;
import com.mibelix.ibike.module.device.inbike.bean.FactoryInfo;
import com.mibelix.ibike.module.device.inbike.fitcommand.CustomFitCommand;
import com.mibelix.ibike.module.device.inbike.fitcommand.FitCommandBase;
import com.mibelix.ibike.module.device.inbike.fragments.GpsDialogFragment;
import com.mibelix.ibike.module.device.inbike.service.DfuService;
import com.mibelix.ibike.module.device.inbike.utils.GibikeUtils;
import com.mibelix.ibike.module.device.inbike.zxingcode.CommonScanActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.main.fragments.RidingFragment;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.SystemUtils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.NumberProgressBar;
import com.melnevel.fit.ISendPackage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.nordicsemi.android.dfu.DfuProgressListener;
import no.nordicsemi.android.dfu.DfuProgressListenerAdapter;
import no.nordicsemi.android.dfu.DfuServiceInitiator;
import no.nordicsemi.android.dfu.DfuServiceListenerHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定黑鸟10码表
 */
@SuppressWarnings({"unchecked", "deprecation"})
public class BindInBikeActivity2 extends BluetoothBaseActivity
        implements TextView.OnEditorActionListener, GpsDialogFragment.onDeviceSelectedListener{

	private static final String 	TAG = BindInBikeActivity2.class.getSimpleName();

	// Sid and serial passed in by the caller; updateUi compares them with the stored binding, and
	// isValid only accepts input equal to this serial.
	private long        inbikeSid;           //码表Sid
	private long        inbikeSn;            //码表Sn

	private TextView 	tipTextView; 	// 显示绑定结果
	private LinearLayout 	bindLayout; 	// 绑定layout
	private RelativeLayout 	updateLayout; 	// 可更新信息的layout
	private TextView  	isAbleToUpgradeTv;        // 显示是否可以更新
	private String           upgradeMac;
	private String           upgradeName;
	private ImageView       updateRedIcon; //小红点

	private EditText        snEditText;
	private Button          bindButton;
	private TextView titleView, bindTipView;
	private LinearLayout upgradeLayout;
	private TextView upgradeTextView; // 显示固件升级状态
	private ScrollView scrollView;

	private User 		user;       	// 当前用户

	private String          deviceName;           // 设备名称
	private String          deviceMac;            // 设备mac地址
	// Serial sent to the server: it starts as the intent's sn in text form, so checkBbsVersion
	// uses that value. It is then replaced by whatever the user types or scans before bindBBS
	// runs.
	private String toBindeSn; 	//需要绑定的sn
	// Loaded by checkIsBindForLocal, where a sid of -1 or an empty serial means nothing is bound;
	// receive overwrites both after a successful bind.
	private long 			localSid;//本地绑定的sid
	private String 			localSn;//本地绑定的sn
	private String 			currentVersion;	//码表当前固件版本
	// Static, so it is cleared in onCreate and only set again by this screen's
	// checkFirmwareVersion reply; upgrade refuses to start while it is null.
	private static String	UPGRADE_URL = null; //更新地址

	// Set just before each command is sent, because receive has no other way to tell a get-sid
	// reply from a set-sid reply; -1 makes receive ignore later data.
	private int             type; // 用于标记 type (设置sid、读取sid)
	// When true, leaving the screen reopens MainActivity with CLEAR_TOP, and a successful bind
	// goes straight on to SyncRecordActivity.
	private boolean			syncBike;

	private MyHandler myHandler = new MyHandler(this);

	// Holds the activity only weakly, so a server reply that arrives after the activity has been
	// collected is dropped instead of keeping it alive.
	private static class MyHandler extends Handler {
		private WeakReference<BindInBikeActivity2> mWeakReference;
		public MyHandler(BindInBikeActivity2 activity){
			mWeakReference = new WeakReference<>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			BindInBikeActivity2 mActivity = mWeakReference.get();
			if (mActivity != null) {
				// Every server reply, whichever request sent it, arrives here and is dispatched by
				// its func field.
				mActivity.callBack(msg);
			}
		}
	}

	// Reads deviceName, deviceMac, sid, sn and syncBike from the intent, picks the bound or
	// unbound layout from the stored binding, then asks the server for the firmware version.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_in_bike1);

		tipTextView = (TextView) findViewById(R.id.bind_in_bike_tip);
		snEditText = (EditText) findViewById(R.id.bind_in_bike_edit_text);
		snEditText.setOnEditorActionListener(this);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		bindButton = (Button) findViewById(R.id.bind_input_icon);

		snEditText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				snEditText.setCursorVisible(true);
				// Scrolls to the bottom so the field and the bind button stay visible once the
				// keyboard opens.
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
			}
		});

		snEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Enables the button only from ten characters, matching the ten-digit rule in
				// isValid; for example, "123456789" keeps it grey and unclickable.
				if(snEditText.getText().toString().length()>9){
					bindButton.setBackgroundResource(R.color.colorPrimary);
					bindButton.setClickable(true);
				}else{
					bindButton.setBackgroundResource(R.color.lightgrey);
					bindButton.setClickable(false);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		upgradeLayout = (LinearLayout) findViewById(R.id.bind_in_bike_upgrade_linear_layout);
		numberProgressBar = (NumberProgressBar) findViewById(R.id.bind_in_bike_upgrade_progressbar);
		upgradeTextView = (TextView) findViewById(R.id.bind_in_bike_upgrade_title);
		isAbleToUpgradeTv = (TextView) findViewById(R.id.bind_int_bike_upgrade_isable_upgrade);
		bindLayout = (LinearLayout) findViewById(R.id.bind_in_bike_relayout_layout);
		updateLayout = (RelativeLayout) findViewById(R.id.bind_update_layout);
		updateRedIcon = (ImageView) findViewById(R.id.bind_version_update_red_icon);
		titleView = (TextView) findViewById(R.id.bind_in_bike_title);
		bindTipView = (TextView) findViewById(R.id.bind_in_bike_tips);

		deviceName = getIntent().getStringExtra("deviceName");
		deviceMac = getIntent().getStringExtra("deviceMac");
		inbikeSid =  getIntent().getLongExtra("sid", 0l);
		inbikeSn =  getIntent().getLongExtra("sn", 0l);
		syncBike =  getIntent().getBooleanExtra("syncBike", false);
		UserService userService = new UserServiceImpl(this);
		user = userService.getCurrentUser();
		// Cleared so that a URL kept in the static field by an earlier instance cannot be used
		// before this device's version check returns.
		UPGRADE_URL = null;
		titleView.setText("黑鸟码表"+deviceName);
		// Without an sn extra this becomes "0", and the version check is sent with that value.
		toBindeSn = String.valueOf(inbikeSn);

		/**判断本地是否绑定 */
		if (checkIsBindForLocal()) {
			updateUi(inbikeSid, inbikeSn);
		}else{
			updateLayout.setVisibility(View.GONE);
			bindLayout.setVisibility(View.VISIBLE);
		}
		// Runs whether or not the device is bound, so the update row is already filled in when it
		// becomes visible.
		checkBbsVersion();
	}

	@Override
	protected void onResume() {
		// DFU progress is only shown between onResume and onPause; events sent while the screen is
		// paused are not received.
		super.onResume();
		//Register Dfu progress listener
		DfuServiceListenerHelper.registerProgressListener(this, mDfuProgressListener);
	}

	@Override
	protected void onPause() {
		super.onPause();
		//Unregister Dfu progress listener
		DfuServiceListenerHelper.unregisterProgressListener(this, mDfuProgressListener);
	}

	@Override
	protected void onDestroy() {
		// Drops any download observer and receiver still registered. mBluetoothReceive is only set
		// by scanDevice, which runs after downloadFinish has set mBluetoothAdapter, so
		// stopScanDevice has an adapter here.
		releaseDownload();
		if (mBluetoothReceive != null) {
			stopScanDevice();
		}
		super.onDestroy();
	}

	/**
	 * 点击返回
	 * @param view
	 */
	public void onClickBack(View view){
		// Same exit path as the back key in onKeyDown: it disconnects the device link, then either
		// returns to the main screen or just finishes.
		if (getBlueService() != null) {
			getBlueService().disconnect();
		}
		if (syncBike) {
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	// Opens the scanner only when online; the scanned serial comes back through onActivityResult
	// under request code 100.
	public void scanBind(View view) {
		if(NetUtil.isConnectInternet(this)){
			startActivityForResult(new Intent(this, CommonScanActivity.class), 100);
		}else{
			Toast.makeText(this,R.string.net_connect_error,Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 向服务器请求绑定
	 */
	private void bindBBS() {

		// Shows a progress dialog that callBack closes. The reply comes back with func bindBBS or
		// bind_bbs, and its sid is what gets written to the device.
		Ylog.i(TAG, "向服务器请求一下绑定账号");
		ProgressUtil.showProgressDialog(this, "正在绑定账号,请稍候...");
		IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
		List<RequestParameter> requestParameterList = new ArrayList<>();
		requestParameterList.add(new RequestParameter("sn", String.valueOf(toBindeSn)));
		// The sid sent is the one from the intent, while the serial is the one the user entered or
		// scanned.
		requestParameterList.add(new RequestParameter("sid", String.valueOf(inbikeSid)));
		requestParameterList.add(new RequestParameter("ton", iBindInBikeService.getToken()));
		iBindInBikeService.bindBbs(requestParameterList);
	}

	/**
	 * 向服务器请求查询码表固件版本
	 */
	private void checkBbsVersion() {
		// The reply arrives in callBack as func checkFirmwareVersion and fills in UPGRADE_URL and
		// currentVersion.
		IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
		List<RequestParameter> requestParameterList = new ArrayList<>();
		requestParameterList.add(new RequestParameter("sn", toBindeSn));
		requestParameterList.add(new RequestParameter("ton", iBindInBikeService.getToken()));
		iBindInBikeService.getFirmwareVersion(requestParameterList);
	}

	/**
	 * 查询完码表版，将当前码表固件版本置为最新
	 */
	private void setFirmSoftVersion(){
		// Called after DFU completes; it reports currentVersion as taken from the earlier
		// checkFirmwareVersion reply, and the answer comes back as func setFirmwareVersion.
		IBindInBikeService iBindInBikeService = new IBindInBikeService(this, myHandler);
		List<RequestParameter> requestParameterList = new ArrayList<>();
		requestParameterList.add(new RequestParameter("sn", toBindeSn));
		requestParameterList.add(new RequestParameter("version", currentVersion));
		requestParameterList.add(new RequestParameter("ton", iBindInBikeService.getToken()));
		iBindInBikeService.setFirmwareVersion(requestParameterList);
	}

	/**
	 * handler回调后，收到服务器请求结果,之后手机端再进行写SID到码表操作
	 * @param msg
	 */
	@SuppressWarnings("unchecked")
	private void callBack(Message msg) {
		// Each reply is a JSON string carrying status and func. A null obj means the request
		// failed and shows the network error. A missing key throws JSONException, which is only
		// printed, so the screen stays as it was.
		try {
			// Runs for every reply, including version checks that never opened a dialog.
			ProgressUtil.closeProgressDialog();
			String result = (String) msg.obj;
			if(result==null) {
				Toast.makeText(this,R.string.net_connect_error,Toast.LENGTH_LONG).show();
			}else{
				JSONObject jsonObject = new JSONObject(result);
				String status = jsonObject.getString("status");
				String func = jsonObject.getString("func");
				if ("ok".equals(status)) {
					if ("bindBBS".equals(func)||"bind_bbs".equals(func)) {
						// The sid written to the device comes from the server, not from the
						// intent. last_fittime is stored as the last sync time before the device
						// is told anything.
						long sid = jsonObject.getLong("sid");
						long fittime = jsonObject.getLong("last_fittime");
						ShareUtils.saveLastSyncTime(this, fittime);
						// Uses toBindeSn as it stands when the reply arrives, so it must not
						// change between bindBBS and this point.
						bindAccount(toBindeSn, sid);
					} else if ("checkFirmwareVersion".equals(func)) {
						int ret = jsonObject.getInt("ret");
						// url and currentVersion are stored whatever ret is. Only ret 1 (already
						// current) and ret 2 (upgrade needed) change the update row; any other
						// value leaves the row as it was laid out.
						UPGRADE_URL = jsonObject.getString("url");
						currentVersion = jsonObject.getString("currentVersion");
						if (ret == 1) { //当前已是最新版本
							updateLayout.setClickable(false);
							isAbleToUpgradeTv.setClickable(false);
							isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip));
							updateRedIcon.setVisibility(View.GONE);
						} else if (ret == 2) { //码表需要升级
							updateLayout.setClickable(true);
							isAbleToUpgradeTv.setClickable(true);
							isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip_is));
							updateRedIcon.setVisibility(View.VISIBLE);
						}
					} else if ("setFirmwareVersion".equals(func)) {
						int ret = jsonObject.getInt("ret");
						if(ret==0){
							Ylog.i(TAG,"设置firmVersion成功!");
						}
					}
				} else {
					if ("bindBBS".equals(func)||"bind_bbs".equals(func)) {
						Toast.makeText(this, "绑定失败", Toast.LENGTH_LONG).show();
					} else if ("checkFirmwareVersion".equals(func)) {
						//查询固件版本失败
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 判断本地是否绑定
	 * @return
	 */
	private boolean checkIsBindForLocal() {
		// Stored binding is read into the fields that both updateUi overloads compare against.
		localSid = ShareUtils.getSidFromGPSDevice(this);
		localSn = ShareUtils.getSnFromGPSDevice(this);
		if (localSid != -1 && !localSn.isEmpty()) {
			return true;
		} else {
			return false;
		}
	}

	// Asks the device for its factory info. type is set before send so that receive parses the
	// reply and passes it to updateUi(FactoryInfo).
	private void getSid(){
		Ylog.i(TAG, "获取SId的值");
		FitCommandBase getSidCommand = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID);
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID;
		getSidCommand.send();
	}

	/** 蓝牙和码表连接时实时去拿 Sid 来判断绑定状态*/
	private void updateUi(FactoryInfo factoryInfo) {
		// Bound only when both the device's sid and its serial match the stored pair. For example,
		// the same serial with a different sid shows the bind layout again.
		long sid = factoryInfo.getSid();
		String sn = factoryInfo.getSerial_number();
		if (sid == localSid && sn.equals(localSn)) {
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText(getString(R.string.inbike_bind_success));
			bindLayout.setVisibility(View.GONE);
			bindTipView.setVisibility(View.GONE);
			updateLayout.setVisibility(View.VISIBLE);
		} else {
			bindLayout.setVisibility(View.VISIBLE);
			updateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 刚打开界面时不通过蓝牙读取黑鸟10 sid，直接用传入的sid和sn判断绑定状态
	 * @param serverSid
	 * @param sn
	 */
	private void updateUi(long serverSid, long sn) {
		// The serial is compared as decimal text, so sn 1234567890 matches a stored "1234567890".
		// Unlike the FactoryInfo overload, a mismatch also shows a message that another phone
		// holds the binding.
		if (serverSid == localSid && String.valueOf(sn).equals(localSn)) {
			tipTextView.setVisibility(View.VISIBLE);
			tipTextView.setText(getString(R.string.inbike_bind_success));
			updateLayout.setVisibility(View.VISIBLE);
			bindLayout.setVisibility(View.GONE);
			RidingFragment.isShowSyncBtn = true;
			bindTipView.setVisibility(View.GONE);
		} else {
			bindTipView.setVisibility(View.VISIBLE);
			tipTextView.setVisibility(View.GONE);
			bindTipView.setText("该码表已被其他手机绑定,一只码表只能绑定一部手机,请重新绑定");
			bindLayout.setVisibility(View.VISIBLE);
			updateLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 给黑鸟10码表发送命令绑定
	 * @param sn
	 * @param sid
	 */
	private void bindAccount(String sn, long sid) {
		Ylog.i(TAG, "绑定账号,sn===" + sn);
		// type is set before send so that receive treats the device's answer as a set-sid reply
		// and saves the binding.
		FitCommandBase setSid = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID);
		((CustomFitCommand)setSid).setSidSn(sid, sn);
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID;
		setSid.send();
	}

	/**
	 * 绑定黑鸟10码表
	 * @param view
	 */
	public void bindBB10(View view){
		// Bind button handler; it follows the same check-then-bindBBS path as the keyboard Done
		// action and the scan result.
		if(NetUtil.isConnectInternet(this)){
			//获取服务器端是否有绑定sid
			toBindeSn = snEditText.getText().toString().trim();
			if (isValid(toBindeSn)) {
				Ylog.i(TAG, "点击绑定按钮");
				//先隐藏键盘
				((InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				bindBBS();
			}
		}else{
			Toast.makeText(this,R.string.net_connect_error,Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * 判断输入的码表SN是否合法
	 *
	 * @param sn
	 * @return
	 */
	public boolean isValid(String sn) {
		// Digits are checked from the end, so any non-digit fails first: "12a" reports the digit
		// message, not the length message. An empty string passes this loop and then fails the
		// length check.
		for (int i = sn.length(); --i >= 0;) {
			if (!Character.isDigit(sn.charAt(i))) {
				showMessage("SN号必须是数字");
				return false;
			}
		}

		if (sn.length() != 10) {
			showMessage("SN号必须是10位数字");
			return false;
		}

		// Ten decimal digits are at most 9999999999, which fits in a long, so parseLong cannot
		// overflow here.
		long longSn = Long.parseLong(sn);
		// The entry must equal the serial from the intent. For example, typing 1234567890 when the
		// intent carried 1234567891 shows "SN错误!".
		if (inbikeSn == longSn) {
			return true;
		} else {
			showMessage("SN错误!");
			return false;
		}
	}

	/**
	 * 蓝牙升级
	 */
	private void dufUpgrade() {
		// Reached from onDeviceSelected through finishSelectDevice. It makes the update row
		// clickable again with a start label.
		isAbleToUpgradeTv.setText("开始升级");
		updateLayout.setClickable(true);
		isAbleToUpgradeTv.setClickable(true);
		updateRedIcon.setVisibility(View.VISIBLE);
	}

	public void upgrade(View view) {
		// Null until a checkFirmwareVersion reply has arrived, or when that reply failed.
		if(UPGRADE_URL==null){
			Toast.makeText(this,R.string.net_connect_error, Toast.LENGTH_SHORT).show();
		}else{
			isAbleToUpgradeTv.setText("正在升级...");
			updateRedIcon.setVisibility(View.GONE);
			isAbleToUpgradeTv.setClickable(false);
			updateLayout.setClickable(false);
			upgradeLayout.setVisibility(View.VISIBLE);
			// Same folder that setDestinationInExternalPublicDir uses below, so mFilePath names
			// the file DownloadManager writes.
			String path = Environment.getExternalStorageDirectory().getAbsolutePath()
					+ File.separator + "blackbird" + File.separator+"updateGpsFile"+File.separator;
			GibikeUtils.ensureFolder(path);
			File file = new File(path+"bbs10_current.zip");
			if(file.exists()){
				boolean ret = file.delete();
				if(ret){
					Ylog.i(TAG,"删除成功");
				}
			}
			upgradeTextView.setText("正在下载固件升级包");
			DownloadManager.Request request = new DownloadManager.Request(Uri
					.parse(UPGRADE_URL));
			request.setAllowedOverRoaming(true)
					.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
					.setTitle("固件升级").setDescription("正在下载固件升级包")
					.setDestinationInExternalPublicDir("blackbird"+File.separator+"updateGpsFile"+File.separator,
							"bbs10_current"+".zip");
			mFilePath = path+"bbs10_current.zip";
			numberProgressBar.setMax(100);
			final DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			// 放入下载管理中,然后会返回一个下载id
			final long id = downloadManager.enqueue(request);
			// The observer is built with a null handler; it only reports progress, while
			// completion is handled by the receiver below.
			mDownLoadObserver = new DownloadObserver(null,id);
			// Watches every download; DownloadObserver narrows its queries to this id.
			getContentResolver().registerContentObserver(Uri.parse("content://downloads"), true, mDownLoadObserver);
			IntentFilter intentFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					long reference = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
					// Other downloads also broadcast completion, so only this id is handled.
					if (reference == id) {
						// The completion broadcast also fires for failed downloads, so the final
						// status decides between finishing and failing.
						if (SystemUtils.downloadStatus(BindInBikeActivity2.this, id) == DownloadManager.STATUS_SUCCESSFUL) {
							downloadFinish();
						} else {
							downloadFailed();
						}
					}
				}
			};
			registerReceiver(receiver, intentFilter);
		}
	}

	private void releaseDownload() {
		// Each reference is nulled after it is unregistered, so a second call, for example from
		// onDestroy after downloadFinish, does nothing.
		if (mDownLoadObserver != null) {
			getContentResolver().unregisterContentObserver(mDownLoadObserver);
			mDownLoadObserver = null;
		}
		if (receiver != null) {
			unregisterReceiver(receiver);
			receiver = null;
		}
	}

	private void downloadFailed() {
		releaseDownload();
		upgradeTextView.setText("固件下载失败");
		isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip_is));
		updateLayout.setClickable(true);
		isAbleToUpgradeTv.setClickable(true);
	}

	private void downloadFinish() {
		releaseDownload();
		// The upgrade command is sent to the device unless the row text reads "请重试"; the scan
		// below starts in either case.
		if(!"请重试".equals(isAbleToUpgradeTv.getText().toString())){
			FitCommandBase upgrade = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
			type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
			upgrade.send();
		}

		upgradeTextView.setText("正在搜索可升级设备...");
		numberProgressBar.setProgress(0);
		// The adapter is set here, and both scanDevice and stopScanDevice rely on it.
		final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		mBluetoothAdapter = bluetoothManager.getAdapter();
		scanDevice();
	}

	private void scanDevice(){
		// Clearing hasDevice lets tryToConnect accept the first matching device of this new scan.
		hasDevice = null;
		mBluetoothReceive = new BluetoothReceive();
		final IntentFilter intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		intentFilter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(mBluetoothReceive, intentFilter);

		// LE scanning and classic discovery run together; when discovery finishes,
		// BluetoothReceive ends both.
		mBluetoothAdapter.startLeScan(mLeScanCallback);
		//Scan标准蓝牙设备
		mBluetoothAdapter.startDiscovery();
	}

	private void stopScanDevice(){
		if(mBluetoothReceive!=null) {
			unregisterReceiver(mBluetoothReceive);
			mBluetoothReceive = null;
		}
		mBluetoothAdapter.cancelDiscovery();
		mBluetoothAdapter.stopLeScan(mLeScanCallback);
	}

	private String checkMac;
	private void tryToConnect(final BluetoothDevice deviceScanned){
		// The MAC prefix is ten characters long. For example, "AA:BB:CC:DD:EE:FF" gives
		// "AA:BB:CC:D", while a MAC of ten characters or fewer uses only its first four.
		int temp = 10;
		if(deviceMac.length()<=temp){
			temp = 4;
		}
		checkMac = deviceMac.substring(0, temp);
		// The device must share that prefix and be named deviceName plus "_U". The hasDevice check
		// stops a second hit from the other scan type from starting DFU twice.
		if(deviceScanned!=null&&hasDevice==null&&deviceScanned.getAddress().startsWith(checkMac)&&(deviceName+"_U").equals(deviceScanned.getName())){
			hasDevice = deviceScanned;
			stopScanDevice();
			upgradeTextView.setText("已搜索到升级设备");
			upgradeMac = deviceScanned.getAddress();
			upgradeName = deviceScanned.getName();
			// DFU targets the matched address and name, keeps the bond, and loads the zip from
			// mFilePath, which upgrade set.
			final DfuServiceInitiator starter = new DfuServiceInitiator(upgradeMac).setDeviceName(upgradeName).setKeepBond(true);
			starter.setZip(mFilePath);
			starter.start(this, DfuService.class);
		}
	}

	private void finishSelectDevice(){
		upgradeTextView.setText("已选定设备");
		numberProgressBar.setProgress(0);
		dufUpgrade();
	}

	private void showScanDialog() {
		// Sends the upgrade command, then shows the device dialog; the user's choice returns
		// through onDeviceSelected.
		FitCommandBase upgrade = new CustomFitCommand(uartSender, CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE);
		type = CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_UPGRADE;
		upgrade.send();
		GpsDialogFragment gpsDialogFragment = GpsDialogFragment.getInstance(null);
		gpsDialogFragment.show(getFragmentManager(), "gps_fragment");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 扫描二维码/条码回传
		if (resultCode == RESULT_OK) {
			// 100 is the request code used by scanBind. The scanned serial is checked with isValid
			// exactly as typed input is.
			if (requestCode == 100) {
				toBindeSn = data.getStringExtra("sn");
				if (toBindeSn != null) {
					if (isValid(toBindeSn)){
						Ylog.i(TAG, "扫码结束后,开始请求网络获取需要绑定的SID");
						bindBBS();
					}
				} else {
					Ylog.i(TAG, "sn==null");
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back key and leaves the same way onClickBack does.
		if (keyCode == KeyEvent.KEYCODE_BACK) {      //监控/拦截/屏蔽返回键
			if (getBlueService() != null) {
				getBlueService().disconnect();
			}
			if (syncBike) {
				Intent intent = new Intent(getApplicationContext(), MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				finish();
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 发送命令
	private ISendPackage uartSender = new ISendPackage() {
		@Override
		public void send(byte[] buff) {
			// The write is tried up to 20 times, with a 20 ms sleep after each attempt on the
			// calling thread, so a write that keeps failing blocks for about 400 ms. An interrupt
			// stops the retries.
			int maxNum = 20;
			boolean ret = false;
			int i = 0;
			while (i < maxNum) {
				try {
					ret = getBlueService().writeCtrlRXCharacteristic(buff);
					Thread.sleep(20);
					if (ret) {
						break;
					}
					i++;
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	};

	@Override
	public void receive(byte[] data) {
		// The hex string is used for the log and for the prefix check; a null conversion drops the
		// data.
		String result = GibikeUtils.bytesToHexString(data);
		if(result==null) return;
		Ylog.i(TAG, "收到数据:"+data.length+",value="+result);
		// The same bytes are read differently depending on the last command sent.
		if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_GET_SID) {
			FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
			if (factoryInfo != null) {
				updateUi(factoryInfo);
			}
		} else if (type == CustomFitCommand.CustomFitCommandType.CUSTOME_TYPE_SET_SID) {
			//码表返回 aa e5 81 表示SN号错误
			if(result.startsWith("aa e5 81")){
				showMessage("SN号错误");
			}else{
				FactoryInfo factoryInfo = GibikeUtils.parseFactoryInfo(data);
				if (factoryInfo != null) {
					// Saves the binding, name and MAC so that checkIsBindForLocal finds them the
					// next time the screen opens.
					ShareUtils.saveGPSDeviceInfo(this, factoryInfo.getSid(), factoryInfo.getSerial_number());
					ShareUtils.saveGpsDeviceName(this, deviceName);
					ShareUtils.saveGpsDeviceMac(this, deviceMac);
					showMessage("已绑定!");
					Ylog.i(TAG, "已绑定,sid=" + factoryInfo.getSid() + ",sn=" + factoryInfo.getSerial_number());
					// The local fields are updated before updateUi, so the comparison matches and
					// the bound layout is shown.
					localSn = factoryInfo.getSerial_number();
					localSid = factoryInfo.getSid();
					updateUi(factoryInfo);
					RidingFragment.isShowSyncBtn = true;
					if (syncBike) {
						// Resetting type makes receive ignore any further device data while the
						// sync screen takes over.
						type = -1;
						Intent intent = new Intent(BindInBikeActivity2.this, SyncRecordActivity.class);
						intent.putExtra("syncBike", true);
						startActivity(intent);
					}
				}
			}
		}
	}

	@Override
	public void uartNotSupport() {
	}

	@Override
	public void gattConnected() {
		Ylog.e(TAG,"gattConnected");
	}

	@Override
	public void gattDisconnected() {
	}

	@Override
	public void notificationCompleted() {
		Ylog.e(TAG,"notificationCompleted");
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// IME_NULL covers the Enter key, and IME_ACTION_DONE covers the keyboard's Done key.
		// Returning false leaves the editor's default handling in place.
		if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
			if(NetUtil.isConnectInternet(this)){
				toBindeSn = snEditText.getText().toString().trim();
				if (isValid(toBindeSn)){
					Ylog.i(TAG, "点击键盘的完成键,开始请求网络获取需要绑定的SID");
					bindBBS();
				}
			}else{
				Toast.makeText(this,R.string.net_connect_error,Toast.LENGTH_LONG).show();
			}
		}
		return false;
	}

	/**
	 * 升级
	 */
	private String mFilePath;
	// mFilePath is set in upgrade and read by tryToConnect; hasDevice holds the first matching
	// device of the current scan.
	private NumberProgressBar numberProgressBar; // 显示升级进度
	private BroadcastReceiver receiver;
	private ContentObserver mDownLoadObserver;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothReceive mBluetoothReceive;
	private BluetoothDevice hasDevice;

	private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
		@Override
		public void onLeScan(final BluetoothDevice bluetoothDevice, int rssi, byte[] bytes) {
			// Posted to the UI thread because tryToConnect updates views and unregisters the scan
			// receiver.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					tryToConnect(bluetoothDevice);
				}
			});
		}
	};

	private class BluetoothReceive extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Classic discovery results go through the same matcher as LE results.
			if(BluetoothDevice.ACTION_FOUND.equals(intent.getAction())){
				Ylog.i(TAG,"found device");
				final BluetoothDevice btDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, (short) 0);
				tryToConnect(btDevice);
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(intent.getAction())) {
				// A match unregisters this receiver before discovery ends, so this branch only
				// runs when no upgrade device was found.
				stopScanDevice();
				upgradeTextView.setText("未搜索到升级设备");
				isAbleToUpgradeTv.setText("请重试");
				updateLayout.setClickable(true);
				isAbleToUpgradeTv.setClickable(true);
			}
		}
	}

	private class DownloadObserver extends ContentObserver {
		private Handler handler;
		private long downId;
		public DownloadObserver(Handler handler,long id) {
			super(handler);
			this.handler = handler;
			downId = id;
		}
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			DownloadManager.Query query = new DownloadManager.Query().setFilterById(downId);
			DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
			//通过query查询下载
			Cursor cursor = downloadManager.query(query);
			// Progress is a whole percentage: 512000 of 1024000 bytes gives 50. Rows with an
			// unknown or zero total are skipped to avoid dividing by zero.
			while (cursor.moveToNext()) {
				final int mDownload_so_far = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				final int mDownload_all = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
				if (mDownload_all <= 0) {
					continue;
				}
				final int mProgress = (mDownload_so_far * 100) / mDownload_all;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Ylog.i(TAG,"all="+mDownload_all+",current="+mDownload_so_far+",progress="+mProgress);
						numberProgressBar.setProgress(mProgress);
					}
				});
			}
			cursor.close();
		}
	}

	// These DFU callbacks update the status text and progress bar. Completion, abort and error
	// wait 200 ms before clearing the DFU notification.
	private final DfuProgressListener mDfuProgressListener = new DfuProgressListenerAdapter() {
		@Override
		public void onDeviceConnecting(String deviceAddress) {
			numberProgressBar.setProgress(0);
			upgradeTextView.setText("正在连接");
		}

		@Override
		public void onDfuProcessStarting(String deviceAddress) {
			numberProgressBar.setProgress(0);
			upgradeTextView.setText("开始升级");
		}

		@Override
		public void onEnablingDfuMode(String deviceAddress) {
			upgradeTextView.setText("开始引导模式");
		}

		@Override
		public void onFirmwareValidating(String deviceAddress) {
			upgradeTextView.setText("正在验证");
		}

		@Override
		public void onDeviceDisconnecting(String deviceAddress) {
			upgradeTextView.setText("断开连接");
		}

		@Override
		public void onDfuCompleted(String deviceAddress) {
			upgradeTextView.setText("升级完成");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showMessage("升级完成！");
					final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(DfuService.NOTIFICATION_ID);
					upgradeLayout.setVisibility(View.GONE);
					updateLayout.setClickable(false);
					isAbleToUpgradeTv.setClickable(false);
					updateRedIcon.setVisibility(View.GONE);
					isAbleToUpgradeTv.setText(getString(R.string.inbike_upgrade_tip));
					// Only after a completed DFU is the server told the device runs
					// currentVersion.
					setFirmSoftVersion();//重置固件版本到最新
                }
			}, 200);
		}

		@Override
		public void onDfuAborted(String deviceAddress) {
			upgradeTextView.setText("升级取消");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					showMessage("升级被取消！");
					final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(DfuService.NOTIFICATION_ID);
                }
			}, 200);
		}

		@Override
		public void onProgressChanged(String deviceAddress, final int percent, float speed, float avgSpeed, int currentPart, int partsTotal) {
			Ylog.i(TAG,"正在更新。。。。。"+percent);
			upgradeTextView.setText("正在升级");
			numberProgressBar.setProgress(percent);
		}

		@Override
		public void onError(String deviceAddress, int error, int errorType, String message) {
			// Error sets the row back to "请重试" and makes it clickable, so the user can start
			// upgrade again.
			showMessage("upload失败：");
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					final NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					manager.cancel(DfuService.NOTIFICATION_ID);
					//升级失败提示请重试
					isAbleToUpgradeTv.setText("请重试");
					updateLayout.setClickable(true);
					isAbleToUpgradeTv.setClickable(true);
				}
			}, 200);

		}
	};

	@Override
	public void onDeviceSelected(DeviceScanned device) {
		// Stores the device chosen in the dialog, then only relabels the row through
		// finishSelectDevice; DFU itself starts from tryToConnect.
		upgradeMac = device.getMac();
		upgradeName = device.getDeviceName();
		finishSelectDevice();
	}
}
