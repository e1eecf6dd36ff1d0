/*
 * Builds a settings tab whose rows each open a separate screen, and runs an app-update check whose
 * reply comes back through a handler. onCreateView inflates the layout, and initView wires every
 * row to onClick, which picks the target screen by view id. The version check in checkVersion
 * sends the request through the inherited userService, and the reply arrives in MyHandler, which
 * passes the JSON to handJson. handJson either shows a dialog saying the app is current or hands
 * the download details to UpdateManager. The showCheckVersionMessage flag is shared across these
 * steps and separates a manual check from a silent one.
 */
package com.mibelix.ibike.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.UpdateManager;
import com.mibelix.ibike.activity.ChatActivity;
import com.mibelix.ibike.activity.ExitFromSettings;
import com.mibelix.ibike.activity.FeedbackActivity;
import com.mibelix.ibike.activity.ForwardActivity;
import com.mibelix.ibike.activity.NotificationSetActivity;
import com.mibelix.ibike.activity.OfflineMapActivity;
import com.mibelix.ibike.activity.PersionInfoActivity;
import com.mibelix.ibike.activity.SubRoutesActivity;
import com.mibelix.ibike.activity.device.BlueToothActivity;
import com.mibelix.ibike.activity.device.WebViewActivity;
import com.mibelix.ibike.activity.ride.CouponActivity;
import com.mibelix.ibike.activity.ride.GpsSettingActivity;
import com.mibelix.ibike.activity.ride.RequestNewTeamActivity;
import com.mibelix.ibike.activity.ride.RouteBookActivity;
import com.mibelix.ibike.activity.ride.TrackWatchActivity;
import com.mibelix.ibike.activity.ride.UserStatActivity;
import com.mibelix.ibike.activity.route.OrdersManagerActivity;
import com.mibelix.ibike.activity.setting.AboutActivity;
import com.mibelix.ibike.activity.setting.RidingSetting;
import com.mibelix.ibike.entity.Constants;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.Ylog;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Used as the log tag and as the page name given to the statistics SDK in onResume and
     * onPause.
     */
    private static final String TAG = SettingFragment.class.getSimpleName();
    private RelativeLayout user_info;
    private RelativeLayout sub_route;
    private RelativeLayout routebook;
    private RelativeLayout blue_booth;
    private RelativeLayout help;
    private RelativeLayout check_version;
    private RelativeLayout user_stat_page;
    private RelativeLayout offline_map;
    private RelativeLayout my_order;
    private RelativeLayout feed_back;
    private RelativeLayout notification_set;
    private RelativeLayout riding_set;
    
    private RelativeLayout forward_friends;
    private RelativeLayout about;
    private RelativeLayout leveExplain;
    private RelativeLayout coupon;
    private RelativeLayout request_new_team;
    private RelativeLayout gps_setting;
    private RelativeLayout track_watch;
    
    private Button exit_setting;
    /**
     * True only after the user taps the check-version row; it lets checkVersion skip its one-day
     * limit and makes handJson show the up-to-date dialog or a service-error toast, which a silent
     * check would not show.
     */
    private boolean showCheckVersionMessage = false;
    /**
     * Created with the fragment itself, so replies to checkVersion and to UpdateManager are
     * delivered to this instance for as long as it is still reachable.
     */
    private MyHandler mHandler = new MyHandler(this);
    
    /**
     * Keeps the inflated root so the same hierarchy that initView wired is the one returned to the
     * framework.
     */
    private View view = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        Ylog.i(TAG, "SettingFragment-->onCreateView");
        // Passing a null parent means the layout's root is not given layout params from container
        // and is not attached; the framework adds the returned view itself.
        view = inflater.inflate(R.layout.main_tab_settings_fra, null);
        initView(view);
        return view;
    }
    /**
     * Looks up each settings row by id and registers this fragment as its click listener, so every
     * tap is routed through onClick. Any new row in the layout needs both a lookup here and a case
     * in onClick, or taps on it do nothing.
     */
    private void initView(View view) {

        user_info = (RelativeLayout) view.findViewById(R.id.setting_userinfo);
        user_info.setOnClickListener(this);

        user_stat_page = (RelativeLayout) view.findViewById(R.id.setting_user_statpage);
        user_stat_page.setOnClickListener(this);

        sub_route = (RelativeLayout) view.findViewById(R.id.setting_sub_route);
        sub_route.setOnClickListener(this);
        routebook = (RelativeLayout) view.findViewById(R.id.setting_routebook);
        routebook.setOnClickListener(this);
        notification_set = (RelativeLayout) view.findViewById(R.id.setting_notification_set);
        notification_set.setOnClickListener(this);
        riding_set = (RelativeLayout) view.findViewById(R.id.setting_riding_set);
        riding_set.setOnClickListener(this);
        offline_map = (RelativeLayout) view.findViewById(R.id.setting_offline_map);
        offline_map.setOnClickListener(this);
        track_watch = (RelativeLayout) view.findViewById(R.id.setting_track_watch);
        track_watch.setOnClickListener(this);
        coupon = (RelativeLayout) view.findViewById(R.id.setting_coupon);
        coupon.setOnClickListener(this);
        
        request_new_team = (RelativeLayout) view.findViewById(R.id.setting_request_new_team);
        request_new_team.setOnClickListener(this);
        
        gps_setting = (RelativeLayout) view.findViewById(R.id.setting_gps_setting);
        gps_setting.setOnClickListener(this);
        
        my_order = (RelativeLayout) view.findViewById(R.id.setting_myorder);
        my_order.setOnClickListener(this);
        
        feed_back = (RelativeLayout) view.findViewById(R.id.setting_feedback);
        feed_back.setOnClickListener(this);

        forward_friends = (RelativeLayout) view.findViewById(R.id.setting_forward_friends);
        forward_friends.setOnClickListener(this);

        blue_booth = (RelativeLayout) view.findViewById(R.id.setting_blue_tooth);
        blue_booth.setOnClickListener(this);

        help = (RelativeLayout) view.findViewById(R.id.setting_help);
        help.setOnClickListener(this);
        check_version = (RelativeLayout) view.findViewById(R.id.setting_check_version);
        check_version.setOnClickListener(this);
        about = (RelativeLayout) view.findViewById(R.id.setting_version_about);
        about.setOnClickListener(this);
        
        leveExplain = (RelativeLayout) view.findViewById(R.id.setting_user_level);
        leveExplain.setOnClickListener(this);
        
        // The exit control is a Button rather than a RelativeLayout row, but it shares the same
        // listener and is handled by the setting_exit_setting case.
        exit_setting = (Button) view.findViewById(R.id.setting_exit_setting);
        exit_setting.setOnClickListener(this);
    }
    
    /**
     * Does nothing for this tab; all setup happens in onCreateView.
     */
    @Override
    protected void lazyLoad() {
    }
    
    /**
     * Opens the profile screen with the same extras as the setting_userinfo case in onClick. Age
     * is turned into a String by concatenation with an empty string, so an age of 25 is sent as
     * "25".
     */
    public void UserInfo(View v){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // 获取用户信息
        bundle.putLong("friendId", user.getAccountid());
        bundle.putString("age",""+user.getAge());
        bundle.putString("nickname",user.getNickname());
        bundle.putString("portrait",user.getPortrait());
        bundle.putString("gender",user.getGender());
        intent.putExtras(bundle);
        intent.setClass(getActivity(), PersionInfoActivity.class);
        startActivity(intent); 
    }

    public void toUserStatPage(View v){
        Intent intent = new Intent();
        intent.setClass(getActivity(), UserStatActivity.class);
        startActivity(intent);
    }
    
    public void toSubRoutesPage(View v){
        Intent intent = new Intent();
        intent.setClass(getActivity(), SubRoutesActivity.class);
        startActivity(intent);
    }

    public void toRouteBook(View v){
        Intent intent = new Intent();
        intent.setClass(getActivity(), RouteBookActivity.class);
        startActivity(intent);
    }

    public void NotificationSet(View v){
        Intent intent = new Intent(getActivity(),NotificationSetActivity.class);
        startActivity(intent);
    }

    public void toRidingSetting(View v){
        Intent intent = new Intent(getActivity(),RidingSetting.class);
        startActivity(intent);
    }
    
    public void toOfflineMapPage(View v){
        Intent intent = new Intent();
        intent.setClass(getActivity(), OfflineMapActivity.class);
        startActivity(intent);
    }

    public void toTrackWatchPage(View v){
        Intent intent = new Intent(getActivity(),TrackWatchActivity.class);
        startActivity(intent);
    }
    
    public void toCouponPage(View v){
    	Intent intent = new Intent(getActivity(),CouponActivity.class);
        startActivity(intent);
    }
    
    public void toRequestNewTeamPage(View v){
    	Intent intent = new Intent(getActivity(),RequestNewTeamActivity.class);
    	startActivity(intent);
    }
    
    public void toGpsSettingPage(View v){
    	Intent intent = new Intent(getActivity(),GpsSettingActivity.class);
    	startActivity(intent);
    }
    
    /**
     * Builds the intent from the clicked view's context rather than getActivity(), unlike the
     * other launchers here.
     */
    public void toMyOrders(View view){
    	Intent intent = new Intent(view.getContext(),OrdersManagerActivity.class);
    	startActivity(intent);
    }
    public void Feedback(View v){
        Intent intent = new Intent(getActivity(),FeedbackActivity.class);
        startActivity(intent);
    }

    public void ForwardFriends(View v) {
        Intent intent = new Intent(getActivity(), ForwardActivity.class);
        startActivity(intent);
    }

    public void blueTooth(View v){
        startActivity(new Intent(getActivity(), BlueToothActivity.class));
    }

    /**
     * Opens the in-app web view with a title and a help page address passed as the extras "title"
     * and "url".
     */
    public void Help(View v){
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("title", "使用指南");
        intent.putExtra("url", "http://www.bikeapp.example/help.html");
        startActivity(intent);
    }

    /**
     * Marks this check as manual before starting it, so the daily limit is bypassed and a result
     * dialog or error toast is shown.
     */
    public void CheckVersion(View v){
        showCheckVersionMessage = true;
        checkVersion(mHandler, getActivity());
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP means that if ExitFromSettings is already in the task, the
     * activities above it are finished and it is brought to the front instead of stacking a new
     * copy.
     */
    public void exit_settings(View v){
        Intent intent = new Intent(getActivity(),ExitFromSettings.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }
    /**
     * Sends an update request only when one of three conditions holds: more than a day has passed
     * since the last request, the user asked for the check, or the app version differs from the
     * one stored with the last request. The last request time and version are kept in the private
     * "check_version" preferences.
     */
    public void checkVersion(Handler handler, Context mContext) {
        SharedPreferences pref = mContext.getApplicationContext().getSharedPreferences("check_version", Context.MODE_PRIVATE);
        // A missing time reads as 0, so on a first run now - 0 far exceeds one day and the check
        // goes ahead.
        long lastCheckVersionTime = pref.getLong("time", 0);
        String lastVersion = pref.getString("version", "");
        String currentVersion = Constants.getVERSION();
        // A missing stored version reads as "", which never equals a real version string, so the
        // first run also counts as a version change.
        boolean versionChanged = !lastVersion.equals(currentVersion);
        long now = System.currentTimeMillis();
        // 24*3600*1000 is 86,400,000 ms, one day. For example, a last check at 1,000,000 and now
        // at 90,000,000 gives 89,000,000, which exceeds 86,400,000, so the request is sent. The
        // product fits in int, so it does not overflow before being compared with the long
        // difference.
        if (((now-lastCheckVersionTime) > (24*3600*1000)) || showCheckVersionMessage || versionChanged) {
            Log.i(TAG, "check version.....");
            // The time and version are saved before the request goes out, so a request that later
            // fails still resets the one-day window.
            SharedPreferences.Editor editor = pref.edit();
            editor.putLong("time", now);
            editor.putString("version", currentVersion);
            // commit() writes synchronously and returns only after the values are stored.
            editor.commit();
            List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
            // Sends the user's token under "ton" and the current version under "v"; the reply is
            // posted to handler, which is mHandler at both call sites here.
            parameterList.add(new RequestParameter("ton", user.getToken()));
            parameterList.add(new RequestParameter("v", Constants.getVERSION()+""));
            userService.checkUpdate(parameterList,handler);
        }
    }
    
    /**
     * Static so it holds no implicit reference to the fragment; the WeakReference lets a pending
     * reply arrive without keeping a destroyed fragment in memory.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<SettingFragment> mWeakReference;
        public MyHandler(SettingFragment fragment) {
            mWeakReference = new WeakReference<SettingFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SettingFragment mFragment = mWeakReference.get();
            // Drops the reply if the fragment has been collected or is no longer attached, because
            // both the toast and handJson need a live activity.
            if(mFragment != null && mFragment.getActivity() != null){
                // msg.obj is expected to be the raw response String; a null means the request
                // produced no body, and the user gets a service-error toast.
                String result = (String) msg.obj;
                if (result == null) {
                    Toast.makeText(mFragment.getActivity(), R.string.service_error,Toast.LENGTH_SHORT).show();
                } else {
                    mFragment.handJson(result);
                }
            }
        }
    }
    
    /**
     * Parses the update reply. "func" and "status" are required, so a reply missing either throws
     * JSONException and goes to the catch block. Replies with any status other than "ok", or any
     * func other than "checkVersion", are ignored.
     */
    private void handJson(String json) {
        try {
            JSONObject obj = new JSONObject(json);
            String func = obj.getString("func");
            String status = obj.getString("status");
            if ("ok".equals(status)) {
                if ("checkVersion".equals(func)) {
                    // "ret" is the update code. A value of 1 takes the up-to-date branch, and
                    // every other value is treated as an available update and passed on unchanged
                    // to UpdateManager.
                    int update_code = obj.getInt("ret");
                    if (update_code == 1) {
                        // On a silent check with ret 1 nothing is shown; only a manual check gets
                        // the dialog.
                        if (showCheckVersionMessage) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                            // The dialog title shows the running version from Constants, not a
                            // version taken from the reply.
                            builder.setIcon(R.drawable.ic_dialog_alert).setTitle("当前版本:" + Constants.getVERSION());
                            builder.setMessage("已经是最新版本了");
                            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            Dialog dialog = builder.create();
                            dialog.setCancelable(true);
                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();
                            // Cleared after showing so a later automatic check does not show the
                            // dialog again.
                            showCheckVersionMessage = false;
                        }
                    } else {
                        // Cleared before the update path, so any later reply handled here counts
                        // as silent unless the user taps the check row again.
                        showCheckVersionMessage = false;
                        // "url" is required here and a missing key throws, while "currentVersion"
                        // and "feature" are optional and default to empty strings.
                        String update_url = obj.getString("url");
                        String newVersion = "";
                        if (obj.has("currentVersion")) {
                            newVersion = obj.getString("currentVersion");
                        }
                        String feature = "";
                        if (obj.has("feature")) {
                            feature = obj.getString("feature");
                        }
                        // An empty url is replaced with a fixed download address, so UpdateManager
                        // always receives a non-empty link.
                        if ("".equals(update_url)) {
                            update_url = "https://www.bikeapp.example/dl/app.apk";
                        }
                        UpdateManager updateManager = new UpdateManager(getActivity(), update_url, update_code,newVersion, feature);
                        // Passes mHandler on, so any messages UpdateManager posts are handled by
                        // MyHandler as well.
                        updateManager.checkUpdate(mHandler);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse error is reported to the user only for a manual check; silent checks just
            // log the stack trace.
            if (showCheckVersionMessage) {
                showCheckVersionMessage = false;
                Toast.makeText(getActivity(), R.string.service_error, Toast.LENGTH_SHORT).show();
            }
        }
    }
    
    /**
     * Sends each tap to its target screen by switching on the clicked view's id. Most cases only
     * start an activity; the check-version case starts a network request instead.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = null;
        switch (id) {
        //用户基本资料
        case R.id.setting_userinfo:
            intent = new Intent();
            Bundle bundle = new Bundle();
            // 获取用户信息
            bundle.putLong("friendId", user.getAccountid());
            bundle.putString("age",""+user.getAge());
            bundle.putString("nickname",user.getNickname());
            bundle.putString("portrait",user.getPortrait());
            bundle.putString("gender",user.getGender());
            intent.putExtras(bundle);
            intent.setClass(getActivity(), PersionInfoActivity.class);
            startActivity(intent); 
            break;
        //消息推送设置
        case R.id.setting_notification_set:
            intent = new Intent(getActivity(),NotificationSetActivity.class);
            startActivity(intent);
            break;
        //骑行记录设置
        case R.id.setting_riding_set:
            intent = new Intent(getActivity(),RidingSetting.class);
            startActivity(intent);
            break;
        //等级说明
        case R.id.setting_user_level:
            // The level description reuses the web view screen, passing only a title and a page
            // address.
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "等级说明");
            intent.putExtra("url", "http://www.bikeapp.example/public/levels");
            startActivity(intent);
            break;
        //骑行统计
        case R.id.setting_user_statpage:
            intent = new Intent();
            intent.setClass(getActivity(), UserStatActivity.class);
            startActivity(intent);
            break;
        //骑行设备管理
        case R.id.setting_gps_setting:
            intent = new Intent(getActivity(),GpsSettingActivity.class);
            startActivity(intent);
            break;
            
        //子路线
        case R.id.setting_sub_route:
            intent = new Intent();
            intent.setClass(getActivity(), SubRoutesActivity.class);
            startActivity(intent);
            break;
        //蓝牙连接
        case R.id.setting_blue_tooth:
            startActivity(new Intent(getActivity(), BlueToothActivity.class));
            break;
        //路线书
        case R.id.setting_routebook:
            intent = new Intent();
            intent.setClass(getActivity(), RouteBookActivity.class);
            startActivity(intent);
            break;
        //离线地图
        case R.id.setting_offline_map:
            intent = new Intent();
            intent.setClass(getActivity(), OfflineMapActivity.class);
            startActivity(intent);
            break;
        //活动跟踪
        case R.id.setting_track_watch:
            intent = new Intent(getActivity(),TrackWatchActivity.class);
            startActivity(intent);
            break;
       //优惠券
        case R.id.setting_coupon:
            intent = new Intent(getActivity(),CouponActivity.class);
            startActivity(intent);
            break;
        //申请新车队
        case R.id.setting_request_new_team:
            intent = new Intent(getActivity(),RequestNewTeamActivity.class);
            startActivity(intent);
            break; 
        //订单管理
        case R.id.setting_myorder:
            // As in toMyOrders, the context comes from the clicked view rather than from
            // getActivity().
            intent = new Intent(view.getContext(),OrdersManagerActivity.class);
            startActivity(intent);
            break;
        //使用指南
        case R.id.setting_help:
            intent = new Intent(getActivity(), WebViewActivity.class);
            intent.putExtra("title", "使用指南");
            intent.putExtra("url", "http://www.bikeapp.example/help.html");
            startActivity(intent);
            break;
        //检查版本
        case R.id.setting_check_version:
            // Same as CheckVersion: the flag must be set before checkVersion runs, because
            // checkVersion reads it to bypass the daily limit.
            showCheckVersionMessage = true;
            checkVersion(mHandler, getActivity());
            break;
        //关于
        case R.id.setting_version_about:
            intent = new Intent(getActivity(), AboutActivity.class);
            startActivity(intent);
            break;
        //分享给朋友
        case R.id.setting_forward_friends:
            intent = new Intent(getActivity(), ForwardActivity.class);
            startActivity(intent);
            break;
        //意见反馈
        case R.id.setting_feedback:
            // Feedback opens a chat screen, not FeedbackActivity, with a fixed friendId of 1001,
            // type 0 and a title passed as "name".
            intent = new Intent();
            Bundle bun = new Bundle();
            bun.putLong("friendId", 1001);
            bun.putInt("type", 0);
            bun.putString("name", "意见反馈");
            intent.putExtras(bun);
            intent.setClass(getActivity(), ChatActivity.class);
            startActivity(intent);
            break;
        //退出设置
        case R.id.setting_exit_setting:
            intent = new Intent(getActivity(), ExitFromSettings.class);
            // CLEAR_TOP closes any activities above an existing ExitFromSettings instead of
            // opening a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            break;
            default:
                break;
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // Starts timing this page in the statistics SDK, named by TAG; each start is matched by
        // recordPageEnd in onPause.
        MiStatInterface.recordPageStart(getActivity(), TAG);
    }
    @Override
    public void onPause() {
        super.onPause();
        // Ends the page timing begun in onResume, so every visit to the tab is recorded as one
        // start and one end.
        MiStatInterface.recordPageEnd();
    }
}
