/*
 * Turns taps on the settings/"more" screen into navigation, mostly by starting a fixed activity
 * through the bound view mIView. Web pages are opened in WebViewActivity by adding a path to the
 * base site address from BikeWebSiteHelper and passing a title. Bluetooth device scanning and QR
 * scanning first check hardware or permissions and navigate only once these pass. toFuncActivity
 * copies a function entry's extra values into an Intent. The presenter keeps no state of its own
 * beyond the view inherited from its base class.
 */
package com.mibelix.ibike.presenter.more;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import com.mibelix.ibike.contract.more.MoreContract;
import com.mibelix.ibike.model.more.MoreModel;
import com.mibelix.ibike.module.device.BlueToothActivity;
import com.mibelix.ibike.module.device.inbike.ScanInBikeActivity;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.device.train.TrainCourseTypeListActivity;
import com.mibelix.ibike.module.main.bean.BikeFunc;
import com.mibelix.ibike.module.mall.order.MyOrderListActivity;
import com.mibelix.ibike.module.message.ChatActivity;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.more.AboutActivity;
import com.mibelix.ibike.module.more.ExitFromSettings;
import com.mibelix.ibike.module.more.GpsSettingActivity;
import com.mibelix.ibike.module.more.NotificationSetActivity;
import com.mibelix.ibike.module.more.RidingSetting;
import com.mibelix.ibike.module.more.UserSetActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.scan.ScanCodeActivity;
import com.mibelix.ibike.module.share.ForwardActivity;
import com.mibelix.ibike.module.stream.record.track.TrackWatchActivity;
import com.mibelix.ibike.module.stream.record.ui.RecordSubActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.wallet.WalletActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.hjq.permissions.XXPermissions;

public class MorePresenter extends MoreContract.AbstractMorePresenter {

    private final int REQUEST_CODE_UPDATE_USER_INFO=80;

    private MorePresenter() {
    }

    public static MorePresenter newInstance() {
        return new MorePresenter();
    }

    @Override
    public void onStart() {

    }

    @Override
    public MoreContract.IMoreModel getModel() {
        return MoreModel.newInstance();
    }

    @Override
    public void goToPersonInfoActivity(User user) {
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        // Age is stored as a String, not an int, so the receiving screen has to read it with
        // getString.
        bundle.putString("age", "" + user.getAge());
        bundle.putString("nickname", user.getNickname());
        bundle.putString("portrait", user.getPortrait());
        bundle.putString("gender", user.getGender());
        mIView.startNewActivity(PersonInfoTwoActivity.class, bundle);
    }

    @Override
    public void goToRecordStatActivity() {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        //拼接上基础的域名
        String url = BikeWebSiteHelper.getInstance().getBikeServiceWebSite();
        // The suffix is added with no separator, so the base address has to end with "/" for the
        // path to join correctly.
        url += "appH5/spa/statistics/record#/total";
        intent.putExtra("url", url);
        intent.putExtra("title", "记录统计");
        mIView.startNewActivity(WebViewActivity.class, intent);
    }

    @Override
    public void goToTrackWatchActivity() {
        //去往Activity页面
        mIView.startNewActivity(TrackWatchActivity.class);
    }

    @Override
    public void goToRecordSubActivity() {
        mIView.startNewActivity(RecordSubActivity.class);
    }

    @Override
    public void goToRouteBookActivity() {
        mIView.startNewActivity(RouteBookActivity.class);
    }

    @Override
    public void goToRidingSettingActivity() {
        mIView.startNewActivity(RidingSetting.class);
    }

    @Override
    public void goToNotificationSetActivity() {
        mIView.startNewActivity(NotificationSetActivity.class);
    }

    @Override
    public void goToRequestNewTeamActivity() {
        // When no base address is set, the tap does nothing at all.
        if (!StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeServiceWebSite())) {
            Intent intent = new Intent();
            intent.putExtra("title", "创建车队");
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "simplePage/team/new-team");
            mIView.startNewActivity(WebViewActivity.class, intent);
        }
    }

    @Override
    public void goToUserSetActivity() {
        //去往Activity页面
        mIView.startNewActivity(UserSetActivity.class);
    }

    @Override
    public void goToOrdersManagerActivity() {
        mIView.startNewActivity(MyOrderListActivity.class);
    }

    @Override
    public void goToUserHelpActivity() {
        Intent intent = new Intent();
        intent.putExtra("title", "使用指南");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/help.html");
        mIView.startNewActivity(WebViewActivity.class, intent);
    }

    @Override
    public void goToSegmentHelpActivity() {
        Intent intent = new Intent();
        intent.putExtra("title", "赛段指南");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/segment.html");
        mIView.startNewActivity(WebViewActivity.class, intent);
    }


    @Override
    public void goToIntroductionTeamActivity() {
        // As with team creation, an empty base address leaves the tap without effect.
        if (!StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeServiceWebSite())) {
            Intent intent = new Intent();
            intent.putExtra("title", "车队攻略");
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "teamguide.html");
            mIView.startNewActivity(WebViewActivity.class, intent);
        }
    }

    @Override
    public void goToGpsSettingActivity() {
        mIView.startNewActivity(GpsSettingActivity.class);
    }

    @Override
    public void goToForwardActivity() {
        mIView.startNewActivity(ForwardActivity.class);
    }

    @Override
    public void goToBlueToothActivity() {
        mIView.startNewActivity(BlueToothActivity.class);
    }

    /**
     * Runs three checks in order and stops at the first failure: BLE hardware support, a Bluetooth
     * adapter, then runtime permissions. Only when all permissions are granted does it open
     * ScanInBikeActivity.
     */
    private void checkBluetoothPermission() {
        // 蓝牙检查
        if (!mIView.getBindActivity().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            Toast.makeText(mIView.getBindActivity(), "您的系统不支持BLE蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // Initializes Bluetooth adapter.
        final BluetoothManager bluetoothManager =
                (BluetoothManager) mIView.getBindActivity().getSystemService(Context.BLUETOOTH_SERVICE);
        // getSystemService may return null, so a missing manager is handled the same way as a
        // missing adapter.
        final BluetoothAdapter mBluetoothAdapter = bluetoothManager != null ? bluetoothManager.getAdapter() : null;
        // Checks if Bluetooth is supported on the device.
        if (mBluetoothAdapter == null) {
            Toast.makeText(mIView.getBindActivity(), "您的系统不支持蓝牙设备", Toast.LENGTH_SHORT).show();
            return;
        }
        // 权限检查
        String[] permissions;
        // From Android 12 on, scanning and connecting need the BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT runtime permissions; older versions instead need location plus the
        // legacy Bluetooth permissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissions = new String[]{
                    Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.BLUETOOTH_SCAN,
            };
        } else {
            permissions = new String[]{
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.BLUETOOTH,
                    Manifest.permission.BLUETOOTH_ADMIN,
            };
        }
        PermissionsUtils.requestPermission(mIView.getBindActivity(), new IPermissionCallBack() {
            @Override
            public void isGranted(boolean result) {
                // A refusal is ignored quietly, with no message.
                if (result) {
                    // 去往指定界面
                    mIView.startNewActivity(ScanInBikeActivity.class);
                }
            }
        }, permissions);

    }

    @Override
    public void goToBlackBirdBlueToothActivity() {
        // Does not open BlueToothActivity; it goes through the Bluetooth checks and ends at
        // ScanInBikeActivity.
        this.checkBluetoothPermission();
    }

    @Override
    public void goToChatActivity() {
        Bundle bundle = new Bundle();
        // The friend id is a fixed long, and type 0 is passed as an int for ChatActivity to read.
        bundle.putLong("friendId", 1001);
        bundle.putInt("type", 0);
        bundle.putString("name", "意见反馈");
        mIView.startNewActivity(ChatActivity.class, bundle);
    }

    @Override
    public void goToExitFromSettings() {
        Intent intent = new Intent();
        // setFlags replaces any flags on the intent. CLEAR_TOP brings an existing ExitFromSettings
        // to the front and closes the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mIView.startNewActivity(ExitFromSettings.class, intent);
    }

    @Override
    public void goToAboutActivity() {
        mIView.startNewActivity(AboutActivity.class);
    }

    @Override
    public void goToLevelInfoActivity() {
        Intent intent = new Intent();
        intent.putExtra("title", "等级说明");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/levels");
        mIView.startNewActivity(WebViewActivity.class, intent);
    }

    @Override
    public void goToWalletActivity() {
        mIView.startNewActivity(WalletActivity.class);
    }

    @Override
    public void goToTrainCourseRidingActivity() {
        mIView.startNewActivity(TrainCourseTypeListActivity.class);
    }

    @Override
    public void goToPlatFromActivity() {
        Intent intent = new Intent();
        // Unlike the other web pages, no title extra is passed here.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeEasySaleWebSite());
        mIView.startNewActivity(WebViewActivity.class, intent);
    }

    @Override
    public void toFuncActivity(BikeFunc func) {
        if (mIView == null) {
            return;
        }

        // 功能未开放不可以去往指定页面
        if (func.getType() == BikeFunc.BikeFuncType.OUTLINE) {
            ToastUtils.showToast("功能未开放");
            return;
        }

        // 启动对应的页面
        if (func.getExtra() != null) {
            Intent intent = new Intent();

            for (String key : func.getExtra().keySet()) {
                Object object = func.getExtra().get(key);
                if (object instanceof Integer) {
                    intent.putExtra(key, (int) object);
                } else if (object instanceof String) {
                    intent.putExtra(key, (String) object);
                }
            }
            mIView.startNewActivity(func.getCls(), intent);
        } else if (func.getBundle() != null) {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();

            // This path also copies Long values. Any other type is skipped without notice.
            for (String key : func.getBundle().keySet()) {
                Object object = func.getBundle().get(key);
                if (object instanceof Integer) {
                    bundle.putInt(key, (int) object);
                } else if (object instanceof Long) {
                    bundle.putLong(key, (long) object);
                } else if (object instanceof String) {
                    bundle.putString(key, (String) object);
                }
            }

            intent.putExtras(bundle);
            mIView.startNewActivity(func.getCls(), intent);
        } else {
            // With neither map present, the activity is started with no extras.
            mIView.startNewActivity(func.getCls());
        }
    }

    @Override
    public void goToMessageActivity() {
        if (mIView == null) {
            return;
        }

        mIView.startNewActivity(MessageActivity.class);
    }

    @Override
    public void goToScanCodeActivity(Context context) {
        if (mIView == null) {
            return;
        }

        // 检查摄像头权限
        if (!XXPermissions.isGranted(context, Manifest.permission.CAMERA)) {
            UtilsL.showPermissionTip(context, "黑鸟单车需要获取相机权限来扫描二维码", "", isGranted -> {
                if (isGranted) {
                    PermissionsUtils.requestPermission(context, isGranted1 -> {
                        if (isGranted1) {
                            mIView.startNewActivity(ScanCodeActivity.class);
                        } else {
                            // The fully qualified name avoids a clash with the imported ToastUtils
                            // from this app's util package.
                            com.blankj.utilcode.util.ToastUtils.showLong("请打开相机权限");
                        }
                    }, new String[]{
                            Manifest.permission.CAMERA
                    });
                }
            }, Manifest.permission.CAMERA);
        } else {
            // When the permission is already held, the scanner opens straight away.
            mIView.startNewActivity(ScanCodeActivity.class);
        }
    }
}
