/*
 * Hosts the live ride screen as the passive view of an MVP pair: buttons, key presses, lifecycle
 * callbacks and activity results are forwarded to the presenter, which calls back through the
 * contract methods to switch ride states, pick a dashboard page, show dialogs and push metric
 * snapshots. Three dashboard layouts sit in a ViewPager at fixed indices 0, 1 and 2. Each page's
 * TextViews are looked up lazily and cached by its setRideView method. rideViewCurrIndex decides
 * which page's cache showView and showNeedSportDuration write to, so a page must be bound before
 * values are pushed to it. On creation a tip-then-request flow asks for phone state and location
 * permissions; the camera permission is requested only when a picture is taken.
 */
package com.mibelix.ibike.module.ride;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.ride.RideBikeActivityContract;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.more.RidingSetting;
import com.mibelix.ibike.module.ride.adapter.RideViewPagerAdapter;
import com.mibelix.ibike.module.ride.listener.RideViewOnPageChangeListener;
import com.mibelix.ibike.module.share.ShareActivity;
import com.mibelix.ibike.presenter.ride.RideBikeActivityPresenter;
import com.mibelix.ibike.util.IPermissionCallBack;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MoreWindow;
import com.mibelix.ibike.util.MyProgressDialog;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.layout.ClickImageView;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The generic parameter ties mPresenter to the ride contract's presenter type; initPresenter
 * supplies the concrete RideBikeActivityPresenter instance.
 */
public class RideBikeActivity extends BaseMvpCompatActivity<RideBikeActivityContract.AbstractMainActivityPresenter>
        implements RideBikeActivityContract.IRideBikeActivityView {

    private static final String TAG = "RideBikeActivity";
    @BindView(R.id.ride_break)
    ClickImageView btnRideBreak;
     @BindView(R.id.ride_container_take_picture)
    ClickImageView btnRideTakePicture;
     @BindView(R.id.ride_container_map)
    ClickImageView btnRideMap;
    @BindView(R.id.btn_ride_start)
    ClickImageView btnRideStart;
    @BindView(R.id.ride_content)
    RelativeLayout rideContentLayout;
    @BindView(R.id.iv_ride_red_tip)
    ImageView ivRideRedTip;
    @BindView(R.id.ride_stop_or_resume)
    LinearLayout llRideStopOrResume;
    @BindView(R.id.vPager)
    ViewPager rideViewPager;
    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;

    /**
     * Popup menu anchored to the break button; built on the first showOperateWindow call and
     * reused afterwards.
     */
    private MoreWindow mMoreWindow;
    /**
     * Index of the page that metric values are written to (0 ride_old, 1 ride_simple, 2
     * ride_more); set by onViewPagerSelected and the toXView handlers, read by showView and
     * showNeedSportDuration.
     */
    private int rideViewCurrIndex = 0;

    /**
     * Cached views of page 0; each stays null until setRideViewOld finds it, so code writing to
     * them must run after that call.
     */
    private TextView oldSpeedView = null;
    private TextView oldTimeView = null;
    private TextView oldDistanceView = null;
    private TextView oldRampDistanceView = null;
    private TextView oldConsumeView = null;
    private TextView oldHeightView = null;
    private TextView oldTotalHeightView = null;
    private TextView oldPaceView = null;
    private TextView oldScoreView = null;
    private TextView oldIsPausingView = null;
    private TextView oldManualPauseView = null;

    /**
     * Cached views of page 1, filled by setRideViewSimple on first use.
     */
    private TextView simpleSpeedView = null;
    private TextView simpleTimeView = null;
    private TextView simpleDistanceView = null;
    private TextView simpleCadenceView = null;
    private TextView simpleHeartRateView = null;
    private TextView simplePowerView = null;
    private TextView simpleHeightView = null;
    private TextView simplePaceView = null;
    private TextView simpleIsPausingView = null;
    private TextView simpleMamualPauseView = null;

    /**
     * Cached views of page 2, filled by setRideViewMore on first use; this page has no power view.
     */
    private TextView moreTimeView = null;
    private TextView moreSpeedView = null;
    private TextView moreScoreView = null;
    private TextView moreDistanceView = null;
    private TextView moreCadenceView = null;
    private TextView moreHeartRateView = null;
    private TextView moreHeightView = null;
    private TextView moreTotalHeightView = null;
    private TextView morePaceView = null;
    private TextView moreConsumeView = null;
    private TextView moreManualPauseView = null;
    /**
     * Framework dialog for record uploads, kept in a field so onPause and onDestroy can dismiss it
     * as well as the presenter.
     */
    private ProgressDialog progressDlg;

    /**
     * Opts out of the base class's edge-to-edge padding; initStatus sizes the fake status bar view
     * itself on API 35 and later instead.
     */
    @Override
    protected boolean shouldApplyEdgeToEdgePadding() {
        return false;
    }

    @Override
    public BasePresenter initPresenter() {
        return RideBikeActivityPresenter.newInstance();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ride_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        initStatus();
        initViewPager();
        // Application-wide flag raised as soon as the ride screen is built.
        IBikeApp.isRideRunning = true;
        btnRideMap.setClickListener(() -> {
            mPresenter.onMapClick();
        });
        btnRideTakePicture.setClickListener(() -> {
            mPresenter.onTakePictureClick();
        });
        btnRideBreak.setClickListener(() -> {
            mPresenter.onRideBtnClick();
        });

        // user is not declared here, so it comes from the base activity; its token is handed to
        // the presenter's medal check.
        mPresenter.checkAllMedalsData(user.getToken());
        initCheckPermission();
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.initData(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Forwarded on every onStart, not only the first, so the presenter sees each return to the
        // foreground, for example after the camera, map or settings screens.
        mPresenter.onLifeStart(this);
    }

    @Override
    public void checkCameraPermission() {
        if (UtilsL.hasPermission(this, new String[]{Manifest.permission.CAMERA})) {
            mPresenter.toTakePhone();
        } else {
            // flag is the user's answer to the tip; false returns without making any request.
            UtilsL.showPermissionTip(this, "飞轮骑行需要相机权限来拍摄水印照片", "", flag -> {
                if (flag) {
                    PermissionsUtils.requestPermission(this, new IPermissionCallBack() {
                        @Override
                        public void isGranted(boolean isOk) {
                            if (!isOk) {
                                ToastUtils.showToast("无相机权限，无法使用水印相机哦");
                                return;
                            }
                            mPresenter.toTakePhone();
                        }
                    }, new String[]{Manifest.permission.CAMERA});
                }
            }, Manifest.permission.CAMERA);
        }
    }

    /**
     * Only on API 35 (VANILLA_ICE_CREAM) and later does the placeholder get the real status bar
     * height; on older versions it keeps its layout height. The cast requires the placeholder's
     * parent to be a LinearLayout, otherwise a ClassCastException is thrown.
     */
    private void initStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            int statusHeight = ScreenUtil.getStatusBarHeight(mContext);
            ViewGroup.LayoutParams params = fakeStatusBar.getLayoutParams();
            ((LinearLayout.LayoutParams) params).height = statusHeight;
            // Setting the params back is what makes the changed height take effect in the next
            // layout pass.
            fakeStatusBar.setLayoutParams(params);
        }
    }

    private void initCheckPermission() {
        toCheckPermission();
    }

    /**
     * 请求定位与后台定位权限，缺少时提示用户
     */
    private void toCheckPermission() {
        // Fine and background location are checked as a pair; when the pair is not reported
        // granted, the tip is shown.
        String[] permissionArray = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission
                .ACCESS_BACKGROUND_LOCATION};
        if (!PermissionsUtils.isGranted(this, permissionArray)) {
            UtilsL.showPermissionTip(this, "飞轮骑行需要设备信息权限、定位权限用于骑行记录", "", flag -> {
                if (flag) {
                    // After the tip is accepted, READ_PHONE_STATE is requested first; its callback
                    // starts the location request whatever isOk is, so refusing phone state does
                    // not skip the location request.
                    PermissionsUtils.requestPermission(this, isOk -> {
                        XXPermissions.with(this)
                                .permission(permissionArray)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<String> permissions, boolean allGranted) {
                                        // permissions holds the granted subset and allGranted is
                                        // not consulted. Without fine location the presenter's
                                        // denial handling runs; with fine but no background
                                        // location the settings dialog is offered instead.
                                        boolean fineLocationPermissionGranted =
                                                permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION);
                                        boolean backgroundLocationPermissionGranted = permissions.contains(Manifest.permission.ACCESS_BACKGROUND_LOCATION);
                                        if (!fineLocationPermissionGranted) {
                                            mPresenter.showPermissionDenied();
                                        } else {
                                            if (!backgroundLocationPermissionGranted) {
                                                showBackgroundPermissionDenied();
                                            }
                                        }
                                    }

                                });
                    }, new String[]{Manifest.permission.READ_PHONE_STATE});
                }
            }, Arrays.toString(permissionArray));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 112 is handled here; every other code goes to the base class so other
        // requesters still get their results.
        if (requestCode == 112) {
            doNext(permissions, grantResults);
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * 根据权限请求结果提示缺失的定位权限
     */
    private void doNext(String[] permissions, int[] grantResults) {
        // Both flags start false, so a permission absent from the result arrays counts as denied.
        // Example: permissions [FINE, BACKGROUND] with results [GRANTED, DENIED] sets fine true
        // and background false, which opens the background dialog; a denied fine location goes to
        // the presenter and skips the background check.
        boolean fineLocationPermissionGranted = false;
        boolean backgroundLocationPermissionGranted = false;
        // The arrays are parallel: grantResults[i] is the outcome for permissions[i].
        for (int i = 0; i < permissions.length; i++) {
            if (permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
                fineLocationPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            } else if (permissions[i].equals(Manifest.permission.ACCESS_BACKGROUND_LOCATION)) {
                backgroundLocationPermissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }

        if (!fineLocationPermissionGranted) {
            mPresenter.showPermissionDenied();
        } else {
            if (!backgroundLocationPermissionGranted) {
                showBackgroundPermissionDenied();
            }
        }
    }

    /**
     * Explains why the always-on location permission is needed; the confirm action dismisses the
     * dialog and opens the system's manage-applications settings list.
     */
    private void showBackgroundPermissionDenied() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("始终定位权限未授权")
                .setMessage("始终定位权限是应用可以连续定位，记录所必需的权限，否则会出现里程缺失，轨迹直线，掉线等情况，无法准确记录骑行。")
                .addAction("取消", (dialogInterface, index) -> dialogInterface.dismiss())
                .addAction("去设置", (dialogInterface, index) -> {
                    dialogInterface.dismiss();
                    startNewActivity(new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS));
                })
                .show();
    }

    @Override
    public void showOperateWindow() {
        // Built once and reused, so init runs only on the first call.
        if (mMoreWindow == null) {
            mMoreWindow = new MoreWindow(this);
            mMoreWindow.init();
        }
        // Anchored below the break button; 30 is passed through to MoreWindow as is.
        mMoreWindow.showMoreWindow(btnRideBreak, 30);
    }

    /**
     * Inflates the three dashboards in page order 0 ride_old, 1 ride_simple, 2 ride_more; that
     * order is the index contract shared by rideViewCurrIndex, onViewPagerSelected, showView and
     * the setRideView methods.
     */
    private void initViewPager() {

        List<View> viewList = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; the adapter attaches them to the pager, and only attached pages
        // can be reached by the activity's findViewById in the setRideView methods.
        View rideView1 = inflater.inflate(R.layout.ride_old, null);
        View rideView2 = inflater.inflate(R.layout.ride_simple, null);
        View rideView3 = inflater.inflate(R.layout.ride_more, null);

        viewList.add(rideView1);
        viewList.add(rideView2);
        viewList.add(rideView3);

        rideViewPager.setAdapter(new RideViewPagerAdapter(viewList));
        rideViewPager.setCurrentItem(0);
        // Page changes go to the presenter rather than updating this view directly; the presenter
        // replies through the view contract.
        rideViewPager.addOnPageChangeListener(new RideViewOnPageChangeListener((currentPage) -> mPresenter.onPageSelected(currentPage)));
        // post defers the presenter's page restore until after initView returns and the pager is
        // in the view hierarchy, so the page switch and the lookups in the setRideView methods can
        // reach the pages.
        rideViewPager.post(() -> mPresenter.updateViewPagerCurrentPage());
    }

    @Override
    public void onViewPagerSelected(int selectedPage, int pausingType) {
        switch (selectedPage) {
            case 0:
                setRideViewOld();
                updateOldPauseViewVisibility(oldManualPauseView, pausingType);
                break;
            case 1:
                setRideViewSimple();
                updateOldPauseViewVisibility(simpleMamualPauseView, pausingType);
                break;
            case 2:
                setRideViewMore();
                updateOldPauseViewVisibility(moreManualPauseView, pausingType);
                break;
            default:
                break;
        }
        this.rideViewCurrIndex = selectedPage;
    }

    /**
     * Shows the label only for pausingType 2 and hides it for any other value; a null label,
     * meaning the page was never bound, is ignored.
     */
    private void updateOldPauseViewVisibility(TextView manualPauseView, int pausingType) {
        if (pausingType == 2) {
            if (manualPauseView != null) {//数据不为空
                manualPauseView.setVisibility(View.VISIBLE);
            }
        } else {
            if (manualPauseView != null) {//数据不为空
                manualPauseView.setVisibility(View.GONE);//GONE表示不显示这个组件，并且不占用空间
            }
        }
    }

    @Override
    public void updateViewPauseStatus() {
        if (rideViewPager.getCurrentItem() == 0) {
            oldManualPauseView.setVisibility(View.VISIBLE);  // VISIBLE 可见
            oldManualPauseView.setText("暂停中");
            oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
        } else if (rideViewPager.getCurrentItem() == 1) {
            simpleMamualPauseView.setVisibility(View.VISIBLE);
            simpleMamualPauseView.setText("暂停中");
            simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
        } else if (rideViewPager.getCurrentItem() == 2) {
            moreManualPauseView.setVisibility(View.VISIBLE);
            moreManualPauseView.setText("暂停中");
            moreManualPauseView.setTextColor(getResources().getColor(R.color.white));
        }
    }

    @Override
    public void showRideRedTip() {
        ivRideRedTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void showViewPagerCurrentPage(int currentPage, int pausingType) {
        if (rideViewPager != null) {//数据不为空
            rideViewPager.setCurrentItem(currentPage, false);
            if (currentPage == 0) {
                setRideViewOld();
                updateOldPauseViewVisibility(oldManualPauseView, pausingType);
            } else if (currentPage == 1) {
                setRideViewSimple();
                updateOldPauseViewVisibility(simpleMamualPauseView, pausingType);
            } else if (currentPage == 2) {
                setRideViewMore();
                updateOldPauseViewVisibility(moreManualPauseView, pausingType);
            }
        }
    }

    /**
     * The direct jump handlers set rideViewCurrIndex themselves before switching, so showView
     * targets the new page even before the pager's listener fires, then bind that page's views.
     */
    public void toSimpleView(View target) {

        rideViewCurrIndex = 1;
        rideViewPager.setCurrentItem(1);
        setRideViewSimple();
    }

    public void toOldView(View target) {
        rideViewCurrIndex = 0;
        rideViewPager.setCurrentItem(0);
        setRideViewOld();
    }

    public void toMoreView(View target) {
        rideViewCurrIndex = 2;
        rideViewPager.setCurrentItem(2);
        setRideViewMore();
    }


    /**
     * Each page 0 view is looked up only while its field is null, so lookups happen once and later
     * calls reuse the cache. It ends by writing the presenter's current display duration into the
     * time view so a newly shown page is not stale; that write assumes the time view was found.
     */
    private void setRideViewOld() {
        if (oldManualPauseView == null) {
            oldManualPauseView = (TextView) findViewById(R.id.ride_old_manualpause);
        }
        if (oldSpeedView == null) {
            oldSpeedView = (TextView) findViewById(R.id.ride_1_speed_value);
        }
        if (oldTimeView == null) {
            oldTimeView = (TextView) findViewById(R.id.ride_1_time_value);
        }
        if (oldDistanceView == null) {
            oldDistanceView = (TextView) findViewById(R.id.ride_1_distance_value);
        }
        if (oldRampDistanceView == null) {
            oldRampDistanceView = (TextView) findViewById(R.id.ride_1_ramp_distance_value);
        }
        if (oldConsumeView == null) {
            oldConsumeView = (TextView) findViewById(R.id.ride_1_consume_value);
        }
        if (oldHeightView == null) {
            oldHeightView = (TextView) findViewById(R.id.ride_1_height_value);
        }
        if (oldTotalHeightView == null) {
            oldTotalHeightView = (TextView) findViewById(R.id.ride_1_total_height_value);
        }
        if (oldPaceView == null) {
            oldPaceView = (TextView) findViewById(R.id.ride_1_pace_value);
        }
        if (oldScoreView == null) {
            oldScoreView = (TextView) findViewById(R.id.ride_1_score_value);
        }
        if (oldIsPausingView == null) {
            oldIsPausingView = (TextView) findViewById(R.id.ride_1_is_pausing);
        }
        oldTimeView.setText(PublicUtils.secondToString(mPresenter.getNeedShowSportDuration()));
    }

    /**
     * Same caching scheme for page 1; the final duration write is skipped when the time view was
     * not found.
     */
    private void setRideViewSimple() {
        if (simpleMamualPauseView == null) {
            simpleMamualPauseView = (TextView) findViewById(R.id.ride_simple_manualpause);
        }
        if (simpleSpeedView == null) {
            simpleSpeedView = (TextView) findViewById(R.id.ride_2_speed_value);
        }
        if (simpleTimeView == null) {
            simpleTimeView = (TextView) findViewById(R.id.ride_2_time_value);
        }
        if (simpleDistanceView == null) {
            simpleDistanceView = (TextView) findViewById(R.id.ride_2_distance_value);
        }
        if (simpleCadenceView == null) {
            simpleCadenceView = (TextView) findViewById(R.id.ride_2_cadence_value);
        }
        if (simpleHeartRateView == null) {
            simpleHeartRateView = (TextView) findViewById(R.id.ride_2_heartrate_value);
        }
        if (simplePowerView == null) {
            simplePowerView = (TextView) findViewById(R.id.ride_2_power_value);
        }
        if (simpleHeightView == null) {
            simpleHeightView = (TextView) findViewById(R.id.ride_2_height_value);
        }
        if (simplePaceView == null) {
            simplePaceView = (TextView) findViewById(R.id.ride_2_pace_value);
        }
        if (simpleIsPausingView == null) {
            simpleIsPausingView = (TextView) findViewById(R.id.ride_2_is_pausing);
        }
        if (simpleTimeView != null) {
            simpleTimeView.setText(PublicUtils.secondToString(mPresenter.getNeedShowSportDuration()));
        }
    }

    /**
     * Same caching scheme for page 2, also with a null-guarded duration write at the end.
     */
    private void setRideViewMore() {
        if (moreManualPauseView == null) {
            moreManualPauseView = (TextView) findViewById(R.id.ride_more_manualpause);
        }
        if (moreTimeView == null) {
            moreTimeView = (TextView) findViewById(R.id.ride_3_time_value);
        }
        if (moreSpeedView == null) {
            moreSpeedView = (TextView) findViewById(R.id.ride_3_speed_value);
        }
        if (moreScoreView == null) {
            moreScoreView = (TextView) findViewById(R.id.ride_3_score_value);
        }
        if (moreDistanceView == null) {
            moreDistanceView = (TextView) findViewById(R.id.ride_3_distance_value);
        }
        if (moreCadenceView == null) {
            moreCadenceView = (TextView) findViewById(R.id.ride_3_cadence_value);
        }
        if (moreHeartRateView == null) {
            moreHeartRateView = (TextView) findViewById(R.id.ride_3_heartrate_value);
        }
        if (moreHeightView == null) {
            moreHeightView = (TextView) findViewById(R.id.ride_3_height_value);
        }
        if (moreTotalHeightView == null) {
            moreTotalHeightView = (TextView) findViewById(R.id.ride_3_total_height_value);
        }
        if (morePaceView == null) {
            morePaceView = (TextView) findViewById(R.id.ride_3_pace_value);
        }
        if (moreConsumeView == null) {
            moreConsumeView = (TextView) findViewById(R.id.ride_3_consume_value);
        }
        if (moreTimeView != null) {
            moreTimeView.setText(PublicUtils.secondToString(mPresenter.getNeedShowSportDuration()));
        }
    }

    public void btnWatchClick(View target) {
        mPresenter.onWatchClick();
    }

    @Override
    public void setViewPagerItemVisible() {
        if (rideViewPager.getCurrentItem() == 0) {  // 骑行界面1
            oldManualPauseView.setVisibility(View.GONE);
        } else if (rideViewPager.getCurrentItem() == 1) {
            simpleMamualPauseView.setVisibility(View.GONE);
        } else if (rideViewPager.getCurrentItem() == 2) {
            moreManualPauseView.setVisibility(View.GONE);
        }
    }

    @Override
    public void updateBtnBreakView(int drawableRes) {
        btnRideBreak.setImageResource(drawableRes);
    }

    @Override
    public void onRideViewStart() {//准备骑行
        btnRideStart.setVisibility(View.VISIBLE);
        rideContentLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRideViewRunning() {//正常骑行记录中
        btnRideStart.setVisibility(View.GONE);
        llRideStopOrResume.setVisibility(View.VISIBLE);
        rideContentLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRideViewUpdate() {//骑行记录信息更新
        btnRideStart.setVisibility(View.GONE);
        llRideStopOrResume.setVisibility(View.VISIBLE);
        rideContentLayout.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRideViewPause() {//骑行暂停
        btnRideStart.setVisibility(View.GONE);
        llRideStopOrResume.setVisibility(View.VISIBLE);
        rideContentLayout.setVisibility(View.VISIBLE);
        btnRideBreak.setImageResource(R.drawable.btn_ride_continue);
    }

    @Override
    public void onRideViewBreak() {//骑行停止
        btnRideStart.setVisibility(View.GONE);
        llRideStopOrResume.setVisibility(View.VISIBLE);
        rideContentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showProgressDialog(String message) {
        MyProgressDialog.showPD(this, message, false);
    }

    @Override
    public void hideProgressDialog() {
        MyProgressDialog.removePD();
    }

    @Override
    public void showUploadRecordProgress(String message) {
        // An earlier upload dialog is dismissed first, so replacing the field never leaves an
        // older dialog showing with no reference to close it.
        hideUploadRecordProgress();
        progressDlg = ProgressDialog.show(this, "", message);
    }

    @Override
    public void hideUploadRecordProgress() {
        // The null and isShowing checks let this run from onPause and onDestroy whether or not an
        // upload dialog was ever shown; the field itself is not cleared.
        if ((progressDlg != null) && progressDlg.isShowing()) {
            progressDlg.dismiss();
        }
    }

    @Override
    public void showLoadingDialog(String title) {
        this.showCustomLoadingDialog(title);
    }

    @Override
    public void closeLoadingDialog() {
        this.closeCustomLoadingDialog();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtil.e(TAG, "onStop");
        mPresenter.onStop(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.e(TAG, "RideActivity onPause");
        mPresenter.onPause();
        // Dismissed on pause so the dialog does not outlive the visible activity; onDestroy
        // repeats the call before the presenter's teardown.
        hideUploadRecordProgress();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        hideUploadRecordProgress();
        mPresenter.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (event.getRepeatCount() == 0) {   //判断按键是否重复
                    onBackClick();
                    return true;
                }
                break;
        }
        super.onKeyDown(keyCode, event);
        return false;
    }

    /**
     * The home button and the back key share one path, both ending in the presenter's
     * checkBackPage.
     */
    public void btnHomeClick(View target) {
        onBackClick();
    }

    private void onBackClick() {
        mPresenter.checkBackPage();
    }

    /**
     * Stores this activity in ShareActivity's static parent field before starting it, and replaces
     * the default transition with the bottom push animations.
     */
    public void btnShareClick(View target) {
        ShareActivity.parent = this;
        Intent intent = new Intent();
        intent.setClass(this, ShareActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * Opening the settings screen also clears the red tip dot that showRideRedTip raised.
     */
    public void btnMoreClick(View target) {
        startActivity(RidingSetting.class);
        if (ivRideRedTip.getVisibility() == View.VISIBLE) {
            ivRideRedTip.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results reach the presenter after the base class has seen them, with this activity
        // passed along.
        mPresenter.onActivityResult(requestCode, resultCode, data, this);
    }

    public void pauseRecording() {
        mPresenter.pauseRecording();
    }

    public void finishRecording() {
        mPresenter.finishRecording();
    }

    @Override
    public void showView(double speed, long time, long duration, double dis, double extraValue1, double extraValue2,
                         double alt, long score, double totalAltitudeGain, double danceDistance, double consumeEnergy,
                         int isPausing, boolean isPausingBool, int heartRate, int power, int cadence, boolean isSearching,
                         boolean isSpeedFree, int gpsStatus) {
        switch (rideViewCurrIndex) {
            case 0: {
                showViewOld(speed, duration, dis, alt, score, totalAltitudeGain, danceDistance, consumeEnergy, isPausing,
                        isPausingBool, isSearching, isSpeedFree, gpsStatus);
                break;
            }
            case 1: {
                showViewSimple(speed, duration, dis, alt, isPausing, isPausingBool, heartRate, power, cadence,
                        isSearching, isSpeedFree, gpsStatus);
                break;
            }
            case 2: {
                showViewMore(speed, duration, dis, alt, score, totalAltitudeGain, consumeEnergy, isPausing, isPausingBool,
                        heartRate, cadence, isSearching, gpsStatus);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void showNeedSportDuration(long needSportDuration, int isPausing) {
        switch (rideViewCurrIndex) {
            case 0: {
                if (isPausing != 2) {
                    oldTimeView.setText(PublicUtils.secondToString(needSportDuration));
                }
                break;
            }
            case 1: {
                if (isPausing != 2) {
                    simpleTimeView.setText(PublicUtils.secondToString(needSportDuration));
                }
                break;
            }
            case 2: {
                if (isPausing != 2) {
                    moreTimeView.setText(PublicUtils.secondToString(needSportDuration));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Unlike showViewOld it does not bind its own views, so setRideViewMore must have run first,
     * which every page selection path does.
     */
    public void showViewMore(double speed, long time, double dis, double alt, long score, double totalAltitudeGain,
                             double consumeEnergy, int isPausing, boolean isPausingBool, int heartRate, int cadence,
                             boolean isSearching, int gpsStatus) {
        // Values of 0 or less show as --: cadence 85 shows 85, cadence 0 shows --.
        String cadenceStr = "--";
        if (cadence>0){
            cadenceStr = "" + cadence;
        }
        String heartRateStr = "--";
        if (heartRate>0){
            heartRateStr = "" + heartRate;
        }
        // With speed in metres per second and distance in metres, 3.6 gives km/h and /1000 gives
        // km: speed 5.0 becomes 18.0, distance 12345 becomes 12.345, each then passed to
        // doubleRound with 2.
        moreSpeedView.setText(String.valueOf(PublicUtils.doubleRound(speed * 3.6, 2)));
        moreDistanceView.setText(String.valueOf(PublicUtils.doubleRound(dis / 1000, 2)));
        moreHeightView.setText(String.valueOf(Math.round(alt)));
        moreTotalHeightView.setText(String.valueOf(Math.round(totalAltitudeGain)));
        moreHeartRateView.setText(heartRateStr);
        moreCadenceView.setText(cadenceStr);
        moreScoreView.setText(String.valueOf(score));
        moreConsumeView.setText(String.valueOf(Math.round(consumeEnergy)));
        // Average speed from distance over elapsed time: 9000 over 1800 gives 5.0, times 3.6 gives
        // 18.0. When time is 0 or less the previous text is kept, which avoids dividing by zero.
        if (time > 0) {
            morePaceView.setText(String.valueOf(PublicUtils.doubleRound(dis / time * 3.6, 2)));
        }

        // With isPausingBool set, isPausing picks the label: 2 shows it, 0 and 1 hide it, and the
        // presenter's duration is updated with time. Otherwise, while isSearching is false, the
        // label shows the red location-acquiring text when gpsStatus is not 2 and the white paused
        // text when it is 2.
        if (isPausingBool) {
            if (isPausing == 1) {
                moreManualPauseView.setText("暂停中");
                moreManualPauseView.setTextColor(getResources().getColor(R.color.white));
                if (moreManualPauseView.getVisibility() == View.VISIBLE) {
                    moreManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                if (moreManualPauseView.getVisibility() == View.VISIBLE) {
                    moreManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                moreManualPauseView.setVisibility(View.VISIBLE);
            }
            mPresenter.updateSportDuration(time);
        } else {
            if (!isSearching) {
                if (gpsStatus != 2) {
                    moreManualPauseView.setTextColor(getResources().getColor(R.color.red));
                    moreManualPauseView.setText(getResources().getString(R.string.app_location_gps_getting));
                    moreManualPauseView.setVisibility(View.VISIBLE);
                } else {
                    moreManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    moreManualPauseView.setText("暂停中");
                    moreManualPauseView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Also requires setRideViewSimple to have run first; heart rate, power and cadence follow the
     * -- rule for values of 0 or less.
     */
    public void showViewSimple(double speed, long time, double distance, double alt, int isPausing, boolean isPausingBool,
                               int heartRate, int power, int cadence, boolean isSearching, boolean isSpeedFree, int gpsStatus) {
        simpleSpeedView.setText(String.valueOf(PublicUtils.doubleRound(speed * 3.6, 2)));
        simpleDistanceView.setText(String.valueOf(PublicUtils.doubleRound(distance / 1000, 2)));
        simpleHeightView.setText(String.valueOf(Math.round(alt)));

        String heartRateStr = "--";
        if (heartRate>0){
            heartRateStr = "" + heartRate;
        }
        simpleHeartRateView.setText(heartRateStr);

        String powerStr = "--";
        if (power>0){
            powerStr = "" + power;
        }
        simplePowerView.setText(powerStr);

        String cadenceStr = "--";
        if (cadence>0){
            cadenceStr = "" + cadence;
        }
        simpleCadenceView.setText(cadenceStr);

        if (time > 0) {
            simplePaceView.setText(String.valueOf(PublicUtils.doubleRound(distance / time * 3.6, 2)));
        }
        // With isPausingBool set, the status line reads paused (1, white), recording (0, green) or
        // manual pause (2, white), and the large pause label is shown only for 2. The presenter's
        // duration is updated with time whatever isPausing is.
        if (isPausingBool) {
            LogUtil.i(TAG, "isPausing==" + isPausing);
            if (isPausing == 1) {
                simpleIsPausingView.setText("骑行暂停中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.white));
                if (simpleMamualPauseView.getVisibility() == View.VISIBLE) {
                    simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                    simpleMamualPauseView.setText("暂停中");
                    simpleMamualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                simpleIsPausingView.setText("骑行记录中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.green));
                if (simpleMamualPauseView.getVisibility() == View.VISIBLE) {
                    simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                    simpleMamualPauseView.setText("暂停中");
                    simpleMamualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                simpleIsPausingView.setText("手动暂停中...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.white));
                simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                simpleMamualPauseView.setText("暂停中");
                simpleMamualPauseView.setVisibility(View.VISIBLE);
            }
            mPresenter.updateSportDuration(time);
        } else {
            // Without isPausingBool and while isSearching, the status line shows speed-sensor-mode
            // recording in green when isSpeedFree is true, or searching for the sensor in red when
            // it is false; the large label is left alone.
            if (isSearching) {
                if (isSpeedFree) {
                    simpleIsPausingView.setText("速度器模式记录中...");
                    simpleIsPausingView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    simpleIsPausingView.setText("搜索速度器...");
                    simpleIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
                }
            } else {//若没有搜索速度器的话
                // The red location-acquiring text is written only while the label is hidden, so a
                // label already on screen keeps its text; gpsStatus 2 always switches it to the
                // white paused text. The status line then reads searching for a location signal,
                // in red.
                if (gpsStatus != 2) {
                    if (simpleMamualPauseView.getVisibility() == View.GONE) {
                        simpleMamualPauseView.setTextColor(getResources().getColor(R.color.red));
                        simpleMamualPauseView.setText(R.string.app_location_gps_getting);
                        simpleMamualPauseView.setVisibility(View.VISIBLE);
                    }
                } else {
                    simpleMamualPauseView.setTextColor(getResources().getColor(R.color.white));
                    simpleMamualPauseView.setText("暂停中");
                    simpleMamualPauseView.setVisibility(View.VISIBLE);
                }
                simpleIsPausingView.setText("搜索定位信号...");
                simpleIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
            }
        }
    }

    /**
     * Binds page 0 itself before writing, so it works even when setRideViewOld has not run yet;
     * each such binding call also refreshes the time view from the presenter.
     */
    public void showViewOld(double speed, long time, double dis, double alt, long score, double totalAltitudeGain,
                            double danceDistance, double consumeEnergy, int isPausing, boolean isPausingBool,
                            boolean isSearching, boolean isSpeedFree, int gpsStatus) {
        setRideViewOld();
        oldSpeedView.setText(String.valueOf(PublicUtils.doubleRound(speed * 3.6, 2)));
        oldDistanceView.setText(String.valueOf(PublicUtils.doubleRound(dis / 1000, 2)));
        oldHeightView.setText(String.valueOf(Math.round(alt)));
        oldTotalHeightView.setText(String.valueOf(Math.round(totalAltitudeGain)));
        if (time > 0) {
            oldPaceView.setText(String.valueOf(PublicUtils.doubleRound(dis / time * 3.6, 2)));
        }
        oldScoreView.setText(String.valueOf(score));
        // Ramp distance uses the same metres-to-kilometres division as distance: 2500 becomes 2.5
        // before rounding.
        oldRampDistanceView.setText(String.valueOf(PublicUtils.doubleRound(danceDistance / 1000, 2)));
        oldConsumeView.setText(String.valueOf(Math.round(consumeEnergy)));


        // Same state logic as showViewSimple, except that for isPausing 2 only the status line's
        // text changes and its colour stays whatever it was.
        if (isPausingBool) {
            if (isPausing == 1) {
                oldIsPausingView.setText("骑行暂停中...");
                oldIsPausingView.setTextColor(getResources().getColor(R.color.white));
                if (oldManualPauseView.getVisibility() == View.VISIBLE) {
                    oldManualPauseView.setText("暂停中");
                    oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    oldManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 0) {
                oldIsPausingView.setText("骑行记录中...");
                oldIsPausingView.setTextColor(getResources().getColor(R.color.green));
                if (oldManualPauseView.getVisibility() == View.VISIBLE) {
                    oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    oldManualPauseView.setText("暂停中");
                    oldManualPauseView.setVisibility(View.GONE);
                }
            } else if (isPausing == 2) {
                oldIsPausingView.setText("手动暂停中...");
                oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                oldManualPauseView.setText("暂停中");
                oldManualPauseView.setVisibility(View.VISIBLE);
            }
            mPresenter.updateSportDuration(time);
        } else {
            if (isSearching) {
                if (isSpeedFree) {
                    oldIsPausingView.setText("速度器模式记录中...");
                    oldIsPausingView.setTextColor(getResources().getColor(R.color.green));
                } else {
                    oldIsPausingView.setText("搜索速度器...");
                    oldIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
                }
            } else {//若没有搜索速度器的话
                // A visible label keeps its text when gpsStatus is not 2; the red
                // location-acquiring text goes in only if the label was hidden.
                if (gpsStatus != 2) {
                    if (oldManualPauseView.getVisibility() == View.GONE) {
                        oldManualPauseView.setTextColor(getResources().getColor(R.color.red));
                        oldManualPauseView.setText(getResources().getString(R.string.app_location_gps_getting));
                        oldManualPauseView.setVisibility(View.VISIBLE);
                    }
                } else {
                    oldManualPauseView.setTextColor(getResources().getColor(R.color.white));
                    oldManualPauseView.setText("暂停中");
                    oldManualPauseView.setVisibility(View.VISIBLE);
                }
                oldIsPausingView.setText("搜索定位信号...");
                oldIsPausingView.setTextColor(getResources().getColor(R.color.ride_red));
            }
        }
    }
}
