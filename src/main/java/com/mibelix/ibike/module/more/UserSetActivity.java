/*
 * Settings screen for the signed-in user. Clicking a row opens another screen. On load it asks the
 * wallet service for the user's wallet, and it shows the wallet row and its divider only when the
 * cash balance is above zero. getMyWallet sends the token, a random nonce and an MD5 sign built
 * from that same nonce. The reply comes back through WalletHandler to callback, which parses the
 * JSON and sets visibility. The GPS row checks fine location permission first, then whether the
 * GPS provider is on; if it is off, the user goes to system location settings and onActivityResult
 * checks again on return.
 */
package com.mibelix.ibike.module.more;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.main.bean.HomeEvent;
import com.mibelix.ibike.module.mall.AddressManagerNew;
import com.mibelix.ibike.module.stream.record.UnUploadRecordListActivity;
import com.mibelix.ibike.module.user.PersonBlackListActivity;
import com.mibelix.ibike.module.user.PersonInfoSetActivity;
import com.mibelix.ibike.module.user.UserRecommendSetActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.wallet.WalletActivity;
import com.mibelix.ibike.module.wallet.bean.WalletCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.WalletService;
import com.mibelix.ibike.service.impl.WalletServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.SecurityUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class UserSetActivity extends BaseActivity {
    private static final String TAG = UserSetActivity.class.getSimpleName();
    /**
     * Request code for the system location settings screen. onActivityResult matches on it before
     * it looks at the result code, so it must differ from the code 2 used for person info.
     */
    private static final int REQUEST_CODE_ACTION_REQUEST_GPS = 0x01;

    @BindView(R.id.rl_riding_set)
    RelativeLayout rlRidingSet;
    @BindView(R.id.rl_person_address)
    RelativeLayout rlPersonAddress;
    @BindView(R.id.rl_person_info)
    RelativeLayout rlPersonInfo;
    @BindView(R.id.rl_person_wallet)
    RelativeLayout rlPersonWallet;

    @BindView(R.id.quit_button)
    TextView tvQuitApp;
    @BindView(R.id.rl_gps_set)
    RelativeLayout rlGpsSet;
    @BindView(R.id.rl_un_upload_record)
    RelativeLayout rlUnUploadRecord;
    @BindView(R.id.rl_recommend_set)
    RelativeLayout rlRecommendSet;
    @BindView(R.id.rl_message_set)
    RelativeLayout rlMessageSet;
    @BindView(R.id.rl_privacy_set)
    RelativeLayout rlPrivacySet;
    @BindView(R.id.wallet_top_divider)
    View walletTopDivider;

    /**
     * Created along with the activity, so its messages are handled on the looper of the thread
     * that built the activity. It holds the activity only weakly.
     */
    private WalletHandler walletHandler = new WalletHandler(this);

    /**
     * A static nested class with a weak reference, so a wallet reply that is still pending does
     * not keep a finished activity in memory. A reply that arrives after the activity has been
     * collected is dropped.
     */
    private static class WalletHandler extends Handler {
        private WeakReference<UserSetActivity> mActivity;

        private WalletHandler(UserSetActivity userSetActivity) {
            mActivity = new WeakReference<>(userSetActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            UserSetActivity activity = mActivity.get();
            if (activity == null)
                return;

            // A null payload counts as a failed request and shows the connection error toast. Any
            // other payload is cast to String, so the wallet service must post the raw response
            // text.
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                return;
            }
            activity.callback((String) msg.obj);
            super.handleMessage(msg);
        }
    }

    /**
     * Only a reply whose status is "ok" and whose func is "getMyWallet" changes the screen. A
     * missing status or func key makes getString throw, and the catch only logs it. If the wallet
     * object is absent, the row keeps the visibility the layout gave it. Example: a wallet with
     * cashBalanceFen 0 hides the row, and one with 150 shows it.
     */
    private void callback(String result) {
        if (!StringUtil.isEmpty(result)) {
            LogUtil.e(TAG, result);
            try {
                JSONObject object = new JSONObject(result);
                String status = object.getString("status");
                String func = object.getString("func");
                if ("ok".equals(status) && "getMyWallet".equals(func)) {
                    if (object.has("wallet")) {
                        if (WalletCreator.jsonToObject(object.getJSONObject("wallet")).getCashBalanceFen() > 0)
                            showWalletView(View.VISIBLE);
                        else
                            showWalletView(View.GONE);
                    }

                }
            } catch (Exception e) {
                LogUtil.e(TAG, "SegmentHandler Exception:", e);
            }
        }
    }

    /**
     * The row and its divider are toggled together, so no stray divider is left behind when the
     * wallet row is hidden.
     */
    private void showWalletView(int visible) {
        rlPersonWallet.setVisibility(visible);
        walletTopDivider.setVisibility(visible);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_user_set;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

    }

    @Override
    protected void initData() {
        getMyWallet();
    }

    /**
     * Prefers the user field from the base activity. When that field is null it loads the current
     * user from UserManager again on every call; nothing is cached here.
     */
    private User getCurrentUser() {
        if (user != null)
            return user;
        UserManager userManager = new UserManager(this);
        return userManager.getCurrentUser();
    }

    /**
     * Called from initData. With no network it shows a toast and sends nothing, so the wallet row
     * keeps its layout visibility. The same nonce goes into both the nonceStr parameter and the
     * sign, so the two must stay in step.
     */
    public void getMyWallet() {
        if (!NetUtil.isConnectInternet(this)) {
            showShortToast("网络访问异常");
            return;
        }
        // A random string of 19 characters, made fresh for each request.
        String nonceStr = SecurityUtils.getStringRandom(19);
        WalletService walletService = new WalletServiceImpl(this);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", getCurrentUser().getToken()));
        requestParameters.add(new RequestParameter("nonceStr", nonceStr));
        requestParameters.add(new RequestParameter("sign", getSign(nonceStr)));
        walletService.getMyWallet(requestParameters, walletHandler);
    }

    /**
     * The sign is the MD5 of the token, account id, nonce and refresh token joined in that order.
     * If anything throws, including a null current user, the stack trace is printed and an empty
     * string is sent as the sign.
     */
    private String getSign(String nonceStr) {
        try {
            User current = getCurrentUser();
            String text = current.getToken() + current.getAccountid() + nonceStr + current.getRefreshToken();
            return StringUtil.encryptMD5(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * One handler serves all ten rows, because Butter Knife wires each listed id to it. A new row
     * needs its id both in this list and in a case below.
     */
    @OnClick({R.id.rl_person_info, R.id.rl_person_address, R.id.rl_person_wallet, R.id.rl_riding_set, R.id.rl_gps_set, R.id.rl_un_upload_record, R.id.rl_recommend_set, R.id.rl_message_set, R.id.rl_privacy_set, R.id.quit_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_person_info: {
                goToPersonInfoActivity();
            }
            break;
            case R.id.rl_person_address: {
                toAddress();
            }
            break;
            case R.id.rl_person_wallet: {
                goToMyWalletActivity();
            }
            break;
            case R.id.rl_riding_set: {
                goToRidingSettingActivity();
            }
            break;
            case R.id.rl_gps_set: {
                goToGpsSettingActivity();
            }
            break;
            case R.id.rl_un_upload_record:
                goToUnUploadRecordListActivity();
                break;
            case R.id.rl_recommend_set:
                gotoRecommendSetActivity();
                break;
            case R.id.rl_message_set:
                goToNotificationSetActivity();
                break;
            case R.id.rl_privacy_set:
                gotoPrivacySetActivity();
                break;
            case R.id.quit_button: {
                goToExitFromSettings();
            }
            break;
        }
    }

    public void goToUnUploadRecordListActivity() {
        startActivity(UnUploadRecordListActivity.class);
    }

    private void goToMyWalletActivity() {
        startActivity(WalletActivity.class);
    }

    /**
     * Uses request code 2, which onActivityResult checks before it decides whether to post the
     * home event. The bundle is empty.
     */
    public void goToPersonInfoActivity() {
        Bundle bundle = new Bundle();
        startActivityForResult(PersonInfoSetActivity.class, bundle, 2);
    }

    public void toAddress() {
        Intent intent = new Intent(this, AddressManagerNew.class);
        intent.putExtra("needInfo", "address");
        intent.putExtra("activity", "personActivity");
        startActivity(intent);
    }

    public void goToRidingSettingActivity() {
        startActivity(RidingSetting.class);
    }

    public void goToNotificationSetActivity() {
        startActivity(NotificationSetActivity.class);
    }

    public void gotoRecommendSetActivity() {
        Intent intent = new Intent(this, UserRecommendSetActivity.class);
        startActivity(intent);
    }

    public void gotoPrivacySetActivity() {
        Intent intent = new Intent(this, PersonBlackListActivity.class);
        startActivity(intent);
    }

    /**
     * Hands the base helper an intent that carries FLAG_ACTIVITY_CLEAR_TOP, together with the
     * target class.
     */
    public void goToExitFromSettings() {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(ExitFromSettings.class, intent);
    }

    /**
     * Opens the GPS settings screen directly when the GPS provider is on. Otherwise it opens
     * system location settings, and onActivityResult repeats the check when the user returns.
     */
    public void checkGps() {
        if (isGPSEnable()) {
            startActivity(GpsSettingActivity.class);
        } else {
            startLocationSet();
        }
    }

    /**
     * Entry point for the GPS row. Without fine location permission a tip dialog appears first,
     * and the permission is requested only if that dialog's callback reports true. Only a grant
     * goes on to checkGps; a denial or a dismissed tip ends quietly.
     */
    private void goToGpsSettingActivity() {
        // 校验定位权限授予的状态
        if (!PermissionsUtils.isGranted(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            // 权限申请弹窗应用说明
            UtilsL.showPermissionTip(this, "黑鸟单车需要定位权限", "", (openAppDetails) -> {
                if (openAppDetails) {
                    // 请求定位权限
                    PermissionsUtils.requestPermission(this, granted -> {
                        if (granted) {
                            checkGps();
                        }
                    }, new String[]{Manifest.permission.ACCESS_FINE_LOCATION});
                }
            }, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            checkGps();
        }
    }

    private void startLocationSet() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, REQUEST_CODE_ACTION_REQUEST_GPS);
    }

    /**
     * 判断gps定位服务是否开启
     */
    private boolean isGPSEnable() {
        // A null LocationManager counts as GPS being off.
        LocationManager locationManager = ((LocationManager) getSystemService(Context.LOCATION_SERVICE));
        boolean gpsLocation = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gpsLocation;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The GPS request is handled for any result, since system settings return a cancelled
        // result. For the other request code only RESULT_OK is handled.
        if (requestCode == REQUEST_CODE_ACTION_REQUEST_GPS) {
            if (isGPSEnable()) {
                startActivity(GpsSettingActivity.class);
            }
            return;
        }
        // For request codes other than the GPS one, results other than RESULT_OK are ignored.
        switch (resultCode) {
            case Activity.RESULT_OK:
                if (requestCode == 2) {
                    // A missing isNeedUpdate extra defaults to true, so the home event is posted
                    // unless the info screen returns false explicitly.
                    boolean isNeedUpdate = intent.getBooleanExtra("isNeedUpdate", true);
                    if (isNeedUpdate) {
                        HomeEvent event = new HomeEvent();
                        // Posts a HomeEvent of type 4 on the default EventBus, where every
                        // subscriber to HomeEvent receives it.
                        event.setType(4);
                        EventBus.getDefault().post(event);
                    }
                }
                break;
        }
    }

    /**
     * Finishes the screen. It has the single View parameter that an XML android:onClick handler
     * needs.
     */
    public void onClickBack(View view) {
        finish();
    }
}
