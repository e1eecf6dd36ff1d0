/*
 * Runs the settings tab: it inflates the tab layout, makes itself the click listener of each
 * entry, and in onClick starts the matching screen for the tapped view id. It also checks for app
 * updates: checkVersion limits server requests through a small preference store, the server's
 * reply arrives in the static MyHandler, and handJson either builds an UpdateManager or, for a
 * user-started check, shows that the app is current. The showCheckVersionMessage flag is the state
 * shared along that path, set by the check-version row and cleared once a reply is handled.
 */
package com.mibelix.ibike.module.main.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.model.Constants;
import com.mibelix.ibike.module.device.BlueToothActivity;
import com.mibelix.ibike.module.mall.OrdersManagerActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.more.AboutActivity;
import com.mibelix.ibike.module.more.ExitFromSettings;
import com.mibelix.ibike.module.more.GpsSettingActivity;
import com.mibelix.ibike.module.more.NotificationSetActivity;
import com.mibelix.ibike.module.more.OfflineMapActivity;
import com.mibelix.ibike.module.more.RidingSetting;
import com.mibelix.ibike.module.more.SubStreamActivity;
import com.mibelix.ibike.module.ride.RequestNewTeamActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.share.ForwardActivity;
import com.mibelix.ibike.module.stream.record.statistics.RecordStatActivity;
import com.mibelix.ibike.module.stream.record.track.TrackWatchActivity;
import com.mibelix.ibike.module.update.UpdateManager;
import com.mibelix.ibike.module.user.PersonInfoActivity;
import com.mibelix.ibike.module.wallet.WalletActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment implements View.OnClickListener{
	private View view;
	private static final String TAG = SettingFragment.class.getSimpleName();
	/**
	 * Set true only when the user taps the check-version row; it forces checkVersion to ask the
	 * server even within a day, lets handJson show the up-to-date dialog or error toast, and is
	 * reset once a reply is handled.
	 */
	private boolean showCheckVersionMessage = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_tab_settings_fra,null);
		initView(view);
		return view;
	}


	private void initView(View view) {
		RelativeLayout userInfo = (RelativeLayout) view.findViewById(R.id.setting_userinfo);
		// Every entry and the exit button share this fragment as listener, so onClick tells them
		// apart by view id.
		userInfo.setOnClickListener(SettingFragment.this);
		
		RelativeLayout userStatPage = (RelativeLayout) view.findViewById(R.id.setting_user_statpage);
		userStatPage.setOnClickListener(SettingFragment.this);
		
		RelativeLayout subRoute = (RelativeLayout) view.findViewById(R.id.setting_sub_route);
		subRoute.setOnClickListener(SettingFragment.this);
		
		RelativeLayout wallet = (RelativeLayout) view.findViewById(R.id.setting_wallet);
		wallet.setOnClickListener(SettingFragment.this);
		
		RelativeLayout routebook = (RelativeLayout) view.findViewById(R.id.setting_routebook);
		routebook.setOnClickListener(SettingFragment.this);
		
		RelativeLayout notificationSet = (RelativeLayout) view.findViewById(R.id.setting_notification_set);
		notificationSet.setOnClickListener(SettingFragment.this);
		
		RelativeLayout ridingSet = (RelativeLayout) view.findViewById(R.id.setting_riding_set);
		ridingSet.setOnClickListener(SettingFragment.this);
		
		RelativeLayout offlineMap = (RelativeLayout) view.findViewById(R.id.setting_offline_map);
		offlineMap.setOnClickListener(SettingFragment.this);
		
		RelativeLayout trackwatch = (RelativeLayout) view.findViewById(R.id.setting_track_watch);
		trackwatch.setOnClickListener(SettingFragment.this);
		
		RelativeLayout requestnewteam = (RelativeLayout) view.findViewById(R.id.setting_request_new_team);
		requestnewteam.setOnClickListener(SettingFragment.this);
		
		RelativeLayout gpsSetting = (RelativeLayout) view.findViewById(R.id.setting_gps_setting);
		gpsSetting.setOnClickListener(SettingFragment.this);
		
		RelativeLayout myorder = (RelativeLayout)view.findViewById(R.id.setting_myorder);
		myorder.setOnClickListener(SettingFragment.this);
		
		RelativeLayout feedBack = (RelativeLayout)view.findViewById(R.id.setting_feedback);
		feedBack.setOnClickListener(SettingFragment.this);
		
		RelativeLayout forwardFriends = (RelativeLayout)view.findViewById(R.id.setting_forward_friends);
		forwardFriends.setOnClickListener(SettingFragment.this);
		
		RelativeLayout blueBooth = (RelativeLayout) view.findViewById(R.id.setting_blue_tooth);
		blueBooth.setOnClickListener(SettingFragment.this);
		
		RelativeLayout help = (RelativeLayout)view.findViewById(R.id.setting_help);
		help.setOnClickListener(SettingFragment.this);
		
		RelativeLayout checkVersion = (RelativeLayout)view.findViewById(R.id.setting_check_version);
		checkVersion.setOnClickListener(SettingFragment.this);
		
		RelativeLayout about = (RelativeLayout)view.findViewById(R.id.setting_version_about);
		about.setOnClickListener(SettingFragment.this);
		
		RelativeLayout leveExplain = (RelativeLayout)view.findViewById(R.id.setting_user_level);
		leveExplain.setOnClickListener(SettingFragment.this);
		
		Button exitSetting = (Button)view.findViewById(R.id.setting_exit_setting);
		exitSetting.setOnClickListener(SettingFragment.this);
	}
	
	
	@Override
	protected void lazyLoad() {
	}
	
	// asks the server for updates at most once a day, unless forced or the app version changed
	public void checkVersion(Handler handler, Context mContext) {
		// The "check_version" preferences hold the time of the last request under "time" and the
		// app version at that time under "version".
		SharedPreferences sharedMem = mContext.getApplicationContext().getSharedPreferences("check_version", Context.MODE_PRIVATE);
		long recentCheckVersionTime = sharedMem.getLong("time", 0);
		String recentVersion = sharedMem.getString("version", "");
		String nowVersion = Constants.getVERSION();
		boolean isVersionChange = recentVersion.equals(nowVersion) == true ? false : true;
		long timeE = System.currentTimeMillis() - recentCheckVersionTime;
		// One day in milliseconds, 86,400,000, which fits in an int.
		int ONTDAY = 24 * 60 * 60 * 1000;
		// With the last check 10 hours ago, the same version and no user tap, nothing is sent;
		// with the last check 25 hours ago, after an app upgrade, or after a user tap, the request
		// goes out.
		if(timeE > ONTDAY || showCheckVersionMessage || isVersionChange) {
			LogUtil.i(TAG, "check version.....");
			SharedPreferences.Editor editor = sharedMem.edit();
			// The time and version are saved before the request is sent, so the next automatic
			// check waits a day whatever the server replies.
			editor.putLong("time", System.currentTimeMillis());
			editor.putString("version", nowVersion);
			editor.commit();
			
			List<RequestParameter> params = new ArrayList<RequestParameter>();
			// user and userService are inherited fields; the reply goes to the handler given,
			// which from this fragment is mHandler.
			params.add(new RequestParameter("ton", user.getToken()));
			params.add(new RequestParameter("v", Constants.getVERSION() + ""));
			userService.checkUpdate(params, handler);
		}
	}
	
	/**
	 * Created with the fragment and handed both to checkUpdate and to UpdateManager, so messages
	 * sent to it end up in handJson.
	 */
	private MyHandler mHandler = new MyHandler(SettingFragment.this);
	
	/**
	 * Static with a weak reference, so a reply posted after the fragment is gone does not keep it
	 * alive and is dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<SettingFragment> mWeakReference;
		
		public MyHandler(SettingFragment fragment){
			mWeakReference = new WeakReference<SettingFragment>(fragment);
		}
		
		@Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingFragment mFragment = mWeakReference.get();
            // Replies are ignored once the fragment is collected or detached, since the toast and
            // handJson both need its activity.
            if (mFragment != null && mFragment.getActivity() != null){
            	String result = (String) msg.obj;
				// A null payload is reported as a service error instead of being parsed.
				if (result == null) {
					Toast.makeText(mFragment.getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
				} else {
					mFragment.handJson(result);
				}
            }
        }
	}
	
	/**
	 * Expects a JSON object with "func" and "status"; only an "ok" status for "checkVersion" is
	 * acted on, and any other reply is ignored.
	 */
	private void handJson(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			String func = obj.getString("func");
			String status = obj.getString("status");
			if("ok".equals(status)){
				if("checkVersion".equals(func)){
					
					int updateCode = obj.getInt("ret");
					// 1 means up to date, any other code offers an update
					switch (updateCode) {
					// Any code other than 1 builds an UpdateManager from the reply's "url"
					// (required), its optional "currentVersion" and "feature", and the code
					// itself; an empty url is replaced with a fixed download address.
					default:
						showCheckVersionMessage = false;
						String  updateUrl = obj.getString("url");
						String updateVersion = "";
						if(obj.has("currentVersion")) updateVersion = obj.getString("currentVersion");
						String feature = "";
						if(obj.has("feature")) feature = obj.getString("feature");
						if("".equals(updateUrl)) updateUrl =  "https://download.example/dl/app.apk";
						UpdateManager manager = new UpdateManager(getActivity(), updateUrl, updateCode, updateVersion, feature);
						// mHandler is passed on, so any message UpdateManager sends to it is
						// parsed by handJson as well.
						manager.checkUpdate(mHandler);
						break;
					case 1:
						// The up-to-date dialog appears only for a user-requested check; automatic
						// checks that find nothing new stay silent.
						if (showCheckVersionMessage) {
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
							builder.setIcon(R.drawable.ic_dialog_alert).setTitle("当前版本:" + Constants.getVERSION());
							builder.setMessage("已经是最新版本了");
							builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									dialog.dismiss();
									return;
								}
							});
							Dialog dialog = builder.create();
							// The dialog can be closed with back or an outside touch as well as
							// with its button.
							dialog.setCancelable(true);
							dialog.setCanceledOnTouchOutside(true);
							dialog.show();
							showCheckVersionMessage = false;
						}
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A malformed reply raises a toast only when the user asked for the check, and clears
			// the flag so later automatic checks stay silent.
			if (showCheckVersionMessage) {
				showCheckVersionMessage = false;
				Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.setting_blue_tooth:
			Intent intent = new Intent(getActivity(), BlueToothActivity.class);
			startActivity(intent);
			break;
		//用户个人信息
		case R.id.setting_userinfo:
			Intent toPersonInfo = new Intent();
			Bundle bundle = new Bundle();
			// Opens the profile screen with the signed-in user's own account id under "friendId"
			// along with age, nickname, portrait and gender.
			bundle.putLong("friendId", user.getAccountid());
			bundle.putString("age", user.getAge()+"");
			bundle.putString("nickname", user.getNickname());
			bundle.putString("portrait", user.getPortrait());
			bundle.putString("gender", user.getGender());
			toPersonInfo.putExtras(bundle);
			toPersonInfo.setClass(getActivity(),PersonInfoActivity.class);
			startActivity(toPersonInfo);
		break;
		case R.id.setting_sub_route:
			Intent toSubRoute = new Intent(getActivity(), SubStreamActivity.class);
			startActivity(toSubRoute);
		break;
		
		//our wallet
        case R.id.setting_wallet:
            Intent walletIntent = new Intent(getActivity(), WalletActivity.class);
            startActivity(walletIntent);
        break;
		// 骑行记录
		case R.id.setting_user_statpage:
			
			Intent toPageStatPage = new Intent();
			toPageStatPage.setClass(getActivity(),RecordStatActivity.class);
			startActivity(toPageStatPage);
		break;
		
		//我的路书
		case R.id.setting_routebook:
			Intent toPageRoutebook = new Intent();
			toPageRoutebook.setClass(getActivity(), RouteBookActivity.class);
			startActivity(toPageRoutebook);
			break;
		
		//通知中心
		case R.id.setting_notification_set:
			Intent toNotificationSet = new Intent(getActivity(),NotificationSetActivity.class);
			startActivity(toNotificationSet);
			break;
		
		//骑行设置
		case R.id.setting_riding_set:
            Intent toRidingSet = new Intent(getActivity(),RidingSetting.class);
            startActivity(toRidingSet);
            break;
            
		case R.id.setting_offline_map: 
			Intent toOfflineMap = new Intent();
			toOfflineMap.setClass(getActivity(), OfflineMapActivity.class);
			startActivity(toOfflineMap);
		break;
		
		case R.id.setting_track_watch:
			Intent toTrackWatch = new Intent(getActivity(),TrackWatchActivity.class);
			startActivity(toTrackWatch);
		break;
		
		case R.id.setting_request_new_team:
			Intent toRequestTeam = new Intent(getActivity(),RequestNewTeamActivity.class);
			startActivity(toRequestTeam);
			break;
		case R.id.setting_gps_setting:
			 Intent toGpsSetting= new Intent(getActivity(),GpsSettingActivity.class);
			 startActivity(toGpsSetting);
		break;
		
			
		case R.id.setting_myorder:
		    Intent toMyOrder = new Intent(view.getContext(), OrdersManagerActivity.class);
		    startActivity(toMyOrder);
		break;
		
		case R.id.setting_feedback: {
            // feedback is sent as a chat with a fixed account
            Intent intent1 = new Intent();
            Bundle bundle1 = new Bundle();
            bundle1.putLong("friendId", 1001);
            bundle1.putInt("type", 0);
            bundle1.putString("name", "意见反馈");
            intent1.putExtras(bundle1);
            intent1.setClass(getActivity(), ChatActivity.class);
            startActivity(intent1);
            break;
        }
		
		case R.id.setting_forward_friends:
			Intent toForward = new Intent(getActivity(),ForwardActivity.class);
			startActivity(toForward);
		break;
		
		//帮助中心
		case R.id.setting_help:
			// Help and level pages both open in WebViewActivity, which gets the page title and
			// address as the "title" and "url" extras.
			Intent toHelp= new Intent(getActivity(),WebViewActivity.class);
			toHelp.putExtra("title", "使用指南");
			toHelp.putExtra("url", "http://www.sport-site.example/help.html");
	        startActivity(toHelp);
			
		break;
		
		case R.id.setting_check_version:
			// Flagging the user request before calling checkVersion skips the one-day limit and
			// turns on the result messages in handJson.
			showCheckVersionMessage = true;
			checkVersion(mHandler, getActivity());
			break;

		//等级说明
		case R.id.setting_user_level:
			Intent toUserLevel= new Intent(getActivity(), WebViewActivity.class);
			toUserLevel.putExtra("title", "等级说明");
			toUserLevel.putExtra("url", "http://www.sport-site.example/public/levels");
	        startActivity(toUserLevel);
			break;
		
			
		//关于
		case R.id.setting_version_about:
			Intent toAbout = new Intent(getActivity(),AboutActivity.class);
			startActivity(toAbout);
		break;
		
		case R.id.setting_exit_setting:
			Intent exitSetting = new Intent(getActivity(),ExitFromSettings.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if ExitFromSettings is already in the task the
			// activities above it are closed instead of a new copy being stacked on top.
			exitSetting.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(exitSetting);
		break;
		}
	}

	@Override
	public void onResume() {
	    super.onResume();
	    // Page start and end are recorded with MiStat under this fragment's class name, paired
	    // across onResume and onPause.
	    MiStatInterface.recordPageStart(getActivity(), TAG);
	}

	@Override
	public void onPause() {
	    super.onPause();
	    MiStatInterface.recordPageEnd();
	}
}
