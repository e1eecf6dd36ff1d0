/*
 * Main screen of the app: it hosts four tab fragments behind a bottom navigation bar and a central
 * ride button, and hands most network-backed work (push, speech package, version, medals, loading
 * page) to its presenter. initParam reads an optional link parameter from the launch extras, and
 * initView builds or recovers the tabs and wires the bar. initView then asks about the
 * notification permission, registers on EventBus and starts a one-time route-book file migration
 * and a device-record migration. On every resume it either jumps straight back to an unfinished
 * ride or runs the online checks and restyles the ride button from HomeFragment's static ride
 * flags. onDestroy undoes the EventBus registration and drops the tab references.
 */
package com.mibelix.ibike.module.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.contract.main.MainActivityContract;
import com.mibelix.ibike.db.DateBaseHelper;
import com.mibelix.ibike.module.device.BLKHeartRateActivity;
import com.mibelix.ibike.module.device.bean.DeviceInfo;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.module.honor.medal.listener.MedalSyncListener;
import com.mibelix.ibike.module.honor.medal.service.MedalService;
import com.mibelix.ibike.module.main.fragments.EventFragment;
import com.mibelix.ibike.module.main.fragments.HomeFragment;
import com.mibelix.ibike.module.main.fragments.MoreFragment;
import com.mibelix.ibike.module.main.fragments.TeamRootFragment;
import com.mibelix.ibike.module.message.MessageActivity;
import com.mibelix.ibike.module.message.bean.LinkParam;
import com.mibelix.ibike.module.ride.RideBikeActivity;
import com.mibelix.ibike.module.routebook.RouteBookActivity;
import com.mibelix.ibike.module.routebook.RouteBookHelper;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.presenter.main.MainActivityPresenter;
import com.mibelix.ibike.provider.MultiProcessPreferenceHelper;
import com.mibelix.ibike.service.RecordService;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.SegmentMatchSyncListener;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.DeviceUtil;
import com.mibelix.ibike.util.FileUtil;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PermissionsUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StatusBarUtil;
import com.mibelix.ibike.util.StringUtil;
import com.blankj.utilcode.util.SPUtils;
import com.clj.fastble.BleManager;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FilenameFilter;
import java.util.List;

import me.yokeyword.fragmentation.SupportFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the view side of MainActivityContract, so the presenter built in initPresenter can
 * call back into the methods below.
 */
@SuppressWarnings("deprecation")
@SuppressLint("SetTextI18n")
public class MainActivity extends BaseMvpCompatActivity<MainActivityContract.AbstractMainActivityPresenter>
        implements MainActivityContract.IMainActivityView {

    private static final String TAG = "MainActivity";

    /**
     * Filled from the launch extras in initParam; initView hands it to the home tab when it is
     * non-null.
     */
    private LinkParam linkParam;
    /**
     * Besides starting a ride, this button anchors the permission snackbars and is restyled on
     * each resume.
     */
    @BindView(R.id.btn_ride)
    Button btnRide;
    /**
     * Holds the bottom bar; setStatusBar may enlarge its height on newer Android versions.
     */
    @BindView(R.id.fl_bottom_container)
    FrameLayout bottomFrameLayout;

    @BindView(value = R.id.bottom_bar)
    BottomNavigationView bottomBar;

    /**
     * Tab roots indexed in menu order: 0 home, 1 team, 2 event, 3 more; onItemSelected relies on
     * this order and onDestroy sets the array to null.
     */
    private SupportFragment[] mFragments = new SupportFragment[4];

    /**
     * Time in milliseconds of the last back press that was treated as a first press; a second
     * press less than 2000 ms later counts as the exit confirmation.
     */
    private long keyBackTime = 0;

    /**
     * Disposed and set to null in onDestroy when it is still active.
     */
    private Disposable disposable;

    /**
     * Set when the medal check of the ride tab (RidingFragment) should wait a moment before it
     * shows; the tab clears it once read.
     */
    public boolean delayPost;

    /**
     * Set by the ride tab and called only from onActivityResult, and only for RESULT_OK.
     */
    private OnUploadBgListener onUploadBgListener;

    /**
     * The ride tab listens here for the result of the picture it asked for (its PIC_REQUEST_CODE).
     */
    public void setOnUploadBgListener(OnUploadBgListener onUploadBgListener) {
        this.onUploadBgListener = onUploadBgListener;
    }

    /**
     * isUpload receives true when the OK result belongs to RidingFragment.PIC_REQUEST_CODE and
     * false for any other OK result.
     */
    public interface OnUploadBgListener {
        void isUpload(boolean isUpload);
    }

    @Override
    public BasePresenter initPresenter() {
        // The presenter is built with the application context rather than with this activity.
        return MainActivityPresenter.newInstance(getApplicationContext());
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    protected void initParam() {
        super.initParam();

        // Extras are null when the activity is started without any, and linkParam then stays null.
        Bundle bunde = getIntent().getExtras();
        if (bunde != null) {
            linkParam = bunde.getParcelable("linkParam");
        }
        iNeedCheckWebSite = false;
    }

    /**
     * 初始化布局控件
     */
    @Override
    protected void initView(Bundle savedInstanceState) {

        setStatusBar();

        // Resets the "type" key of the "MyUser" preference file to an empty string each time the
        // view is built.
        SPUtils.getInstance("MyUser").put("type", "");


        // On a fresh start all four roots are created and loaded into one container with index 0
        // visible and the rest hidden; after recreation the fragment manager already holds them,
        // so they are looked up by class instead of being added a second time.
        if (savedInstanceState == null) {
            mFragments[0] = HomeFragment.newInstance();
            mFragments[1] = TeamRootFragment.newInstance();
            mFragments[2] = EventFragment.newInstance();
            mFragments[3] = MoreFragment.newInstance();
            loadMultipleRootFragment(R.id.fl_container, 0,
                    mFragments[0],
                    mFragments[1],
                    mFragments[2],
                    mFragments[3]);
        } else {
            mFragments[0] = findFragment(HomeFragment.class);
            mFragments[1] = findFragment(TeamRootFragment.class);
            mFragments[2] = findFragment(EventFragment.class);
            mFragments[3] = findFragment(MoreFragment.class);
        }

        // The cast holds because slot 0 is filled with a HomeFragment in both branches above.
        if(linkParam != null){
            ((HomeFragment)mFragments[0]).setLinkParam(linkParam);
        }

        // Returning true lets the bar mark the tapped item as selected.
        bottomBar.setOnNavigationItemSelectedListener(item -> {
            onItemSelected(item);
            return true;
        });
        showPermissionTip();

        // EventBus rejects registration of a class without @Subscribe methods, which is why
        // onGetMessage exists; it must be matched by the unregister in onDestroy.
        EventBus.getDefault().register(this);

        // Both migrations run on every view build but do work only when their own stored
        // conditions allow it.
        checkMigrationRoutebookPath();

        migrateDevice();

    }

    /**
     * Switches the visible tab and the status-bar icon style: light mode for home and more, dark
     * mode for team and event. For home it also posts a sticky String when UtilsL.isShow() is
     * true; being sticky, that event also reaches subscribers that register later.
     */
    private void onItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.main_menu_home:
                if (UtilsL.isShow()) {
                    EventBus.getDefault().postSticky("弹窗");
                }
                StatusBarUtil.setLightMode(this);
                showHideFragment(mFragments[0]);
                break;
            case R.id.main_menu_team:
                StatusBarUtil.setDarkMode(this);
                showHideFragment(mFragments[1]);
                break;
            case R.id.main_menu_activity:
                StatusBarUtil.setDarkMode(this);
                showHideFragment(mFragments[2]);
                break;
            case R.id.main_menu_more:
                StatusBarUtil.setLightMode(this);
                showHideFragment(mFragments[3]);
                break;
            default:
                break;
        }
    }

    /**
     * Makes the status bar translucent with light-mode icons and must run after view binding,
     * because it reads bottomFrameLayout. The cast assumes the container's parent is a
     * LinearLayout.
     */
    private void setStatusBar() {

        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);

        // From API 35 on, the bottom container grows by the navigation-bar height, so that for
        // example 56 px plus a 48 px bar gives 104 px and the tabs stay above the system
        // navigation.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bottomFrameLayout.getLayoutParams();
            layoutParams.height = layoutParams.height + ScreenUtil.getNavigationBarHeight(mContext);
            bottomFrameLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * 初始化数据
     */
    @Override
    protected void initData() {
        super.initData();

        if (mPresenter != null) {
            // Push setup uses the inherited user's client id, turned into a string, together with
            // the user's token.
            mPresenter.initPush(getApplicationContext(), String.valueOf(user.getClientid()), user.getToken());
        }

        if (mPresenter != null) {
            mPresenter.initTTS(this);
        }
    }



    /**
     * Taps on the ride button and on the bottom bar view itself both go to the presenter's ride
     * handling.
     */
    @OnClick({R.id.btn_ride, R.id.bottom_bar})
    public void onViewClicked() {
        if (mPresenter != null) {
            mPresenter.onRideBtnClick(this);
        }
    }

    /**
     * 通知权限未授予且用户未选择不再提示时弹窗说明
     * 点击取消：记录不再提示，并提示权限说明
     * 点击设置：请求通知权限
     */
    public void showPermissionTip() {

        // Shows an explanation dialog only when notifications are not granted and no do-not-ask
        // flag is stored for the denied set. The dialog cannot be cancelled, so the user must pick
        // one of its two actions.
        String[] permissionArr1 = {Manifest.permission.POST_NOTIFICATIONS};

        if (!PermissionsUtils.isGranted(this, permissionArr1)) {
            // The do-not-ask lookup uses the string form of the denied-permissions result as its
            // key.
            if (!ShareUtils.getDoNotAskAgain(this, String.valueOf(PermissionsUtils.getDenied(permissionArr1)))) {
                LogUtil.e(TAG, "notAskAgain:" + ShareUtils.getDoNotAskAgain(this, String.valueOf(PermissionsUtils.getDenied(permissionArr1))));
                LogUtil.e(TAG, "notAskAgain permission:" + PermissionsUtils.getDenied(permissionArr1));
                System.currentTimeMillis();
                QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(this);
                builder
                        .setTitle("黑鸟单车需要如下权限以运行")
                        .setMessage("1.通知权限：用于推送黑鸟单车的相关信息")
                        .addAction("取消", (dialog, index) -> {
                            dialog.dismiss();
                            // "取消" stores the flag under the POST_NOTIFICATIONS name and then
                            // explains by snackbar why the permission is needed.
                            ShareUtils.saveDoNotAskAgain(this, Manifest.permission.POST_NOTIFICATIONS, true);
                            showSnackBarLong(btnRide, getString(R.string.app_permission_tip));
                        })
                        .addAction("设置", (dialog, index) -> {
                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            // "设置" asks for the permission at runtime through checkPermission,
                            // which shows the same snackbar if it is refused.
                            checkPermission(permissionArr1);
                        })
                        .show()
                        .setCancelable(false);
            }
        }
    }

    /**
     * 根据本地路书文件（rbk/rbx）重建路书索引并保存
     */
    private void setShareUtilFromDir() {


        // Rebuilds route-book index entries from the files in the books folder under the external
        // storage root. Names are matched with contains, so a name such as "a.rbx.bak" also passes
        // the filter.
        String filepath = Environment.getExternalStorageDirectory().getPath() + "/blackbird/books/";
        FilenameFilter filenameFilter = (dir, name) -> (name.contains(".rbk") || name.contains(".rbx"));
        String[] names = new File(filepath).list(filenameFilter);

        for (int i = 0; i < names.length; i++) {
            RouteBook rbxRouteBookFromDisk = RouteBookHelper.getRbxRouteBookFromDisk(filepath + names[i]);
            SimpleRouteBook myRouteBook = new SimpleRouteBook();
            // Alias rules: an empty alias takes RouteBookHelper.getFileName of the file name, an
            // alias equal to that file name is kept, and a different alias becomes "" so that the
            // entry is skipped when saving.
            if (rbxRouteBookFromDisk.getAlias() != null && "".equals(rbxRouteBookFromDisk.getAlias())) {
                myRouteBook.setSimpleRouteBookLocalAlias(RouteBookHelper.getFileName(names[i]));
            }
            if (rbxRouteBookFromDisk.getAlias() != null && !"".equals(rbxRouteBookFromDisk.getAlias())) {
                LogUtil.i("TAG", "book.getAlias()=" + rbxRouteBookFromDisk.getAlias());
                LogUtil.i("TAG", "getFileName(names[i])" + RouteBookHelper.getFileName(names[i]));
                if (rbxRouteBookFromDisk.getAlias().equals(RouteBookHelper.getFileName(names[i]))) {
                    myRouteBook.setSimpleRouteBookLocalAlias(rbxRouteBookFromDisk.getAlias());
                } else {
                    //别名与文件名不一致时别名置空
                    myRouteBook.setSimpleRouteBookLocalAlias("");
                }
            }
            myRouteBook.setSimpleRouteBookId(rbxRouteBookFromDisk.getRoutebookId());
            myRouteBook.setSimpleRouteBookRefRecordId(rbxRouteBookFromDisk.getRefRecordId());
            myRouteBook.setSimpleRouteBookUrl(rbxRouteBookFromDisk.getBookUrl());
            myRouteBook.setSimpleRouteBookName(rbxRouteBookFromDisk.getName());
            myRouteBook.setSimpleRouteBookNickname(rbxRouteBookFromDisk.getNickname());
            // A book rebuilt from disk is marked as not downloaded ("no").
            myRouteBook.setSimpleRouteBookDownload("no");
            myRouteBook.setSimpleRouteBookDistance(String.valueOf(rbxRouteBookFromDisk.getDistance()));
            // The track map is read from preferences under the file name, not under the alias.
            myRouteBook.setSimpleRouteBookTrackmap(ShareUtils.getSimpleRBTrackMap(mContext, RouteBookHelper.getFileName(names[i])));

            LogUtil.v("TAG", myRouteBook.toJson());

            //别名为空时不保存
            if (!"".equals(myRouteBook.getSimpleRouteBookLocalAlias())) {
                // Entries are saved keyed by local alias, so two files that resolve to the same
                // alias leave only the last one written.
                myRouteBook.setSimpleRouteBookSortLetters(RouteBookActivity.nameToLetter(myRouteBook.getSimpleRouteBookLocalAlias()));
                ShareUtils.saveSimpleRouteBook(mContext, myRouteBook.getSimpleRouteBookLocalAlias(), myRouteBook.toJson());
            }

        }

    }

    /**
     * The stored flag is set as soon as it is first seen, so the migration is attempted at most
     * once. If the read permission (READ_MEDIA_IMAGES from API 33, READ_EXTERNAL_STORAGE below) is
     * missing at that moment, the migration is not tried again.
     */
    private void checkMigrationRoutebookPath() {
        if (ShareUtils.getMigrationFlag_1_10_5(this)) {
            ShareUtils.setMigrationFlag_1_10_5(this);
            String migratePermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
            if (PermissionsUtils.isGranted(this, migratePermission)) {
                // File copying runs on a separate thread so that it does not block initView.
                Thread migrateTread = new Thread(this::migrateRoutebook);
                migrateTread.start();
            }
        }
    }

    /**
     * For each indexed route book it makes sure "<alias>.rbx" exists in the current BOOK
     * directory, copying it from the old books folder when needed. Index entries that end up with
     * no copy are deleted. Example: for alias "loop" with no loop.rbx in the new directory, an old
     * loop.rbx is copied and kept, while an old folder holding only loop.rbk leads to the entry
     * being removed.
     */
    private void migrateRoutebook() {
        String[] names = new String[0];
        String oldRoutebookPath = Environment.getExternalStorageDirectory().getPath() + "/blackbird/books/";
        // Above API 32 the old folder is resolved from the primary storage volume's directory
        // instead of the deprecated external storage root.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.S) {
            oldRoutebookPath = ((StorageManager) getSystemService(STORAGE_SERVICE)).getPrimaryStorageVolume().getDirectory().getPath() + "/blackbird/books/";
        }
        if (FileUtil.checkDirExists(oldRoutebookPath)) {
            FilenameFilter filenameFilter = (dir, name) -> (name.contains(".rbk") || name.contains(".rbx"));
            names = new File(oldRoutebookPath).list(filenameFilter);
            // list returns null on an I/O error; an empty array keeps the loop below running, so
            // every book not yet present in the new directory loses its index entry.
            if (names == null) {
                names = new String[0];
            }
        }
        List<SimpleRouteBook> simpleRouteBookArrayList = RouteBookHelper.findSimpleRouteBooksToList(this);
        for (SimpleRouteBook book : simpleRouteBookArrayList) {
            boolean migrateOK = false;
            String rbtAlias = book.getSimpleRouteBookLocalAlias();
            // Books already present in the new directory are left alone and count as migrated.
            if (FileUtil.checkExists(Constants.getBlackBirdDir(Constants.BlackBirdDirType.BOOK) + rbtAlias + ".rbx")) {
                continue;
            }
            for (String name : names) {
                if (name.equals(rbtAlias + ".rbx")) {
                    File migrateSrcRoutebookFile = new File(oldRoutebookPath + name);
                    String dstRoutbookFilePath = Constants.getBlackBirdDir(Constants.BlackBirdDirType.BOOK) + name;
                    File migratedDstRoutbookFile = new File(dstRoutbookFilePath);
                    migrateOK = FileUtil.copyFile(migrateSrcRoutebookFile, migratedDstRoutbookFile, true);
                    break;
                }
            }
            LogUtil.e(TAG, "MOVEOK:" + migrateOK);
            if (!migrateOK) {
                ShareUtils.deleteOneSimpleRouteBook(this, rbtAlias);
            }
        }
    }

    /**
     * Runs only when the database version is above 5 and the device list is empty. It copies the
     * GPS device stored in preferences (SN, type, sid, name, MAC, last sync time) into one
     * DeviceInfo. After one save the list is non-empty, so later calls return early.
     */
    private void migrateDevice() {
        int dbVersion = DateBaseHelper.getInstance(this).getVersion();
        if (dbVersion > 5) {
            List<DeviceInfo> deviceList = DeviceUtil.getDeviceInfoList(this);
            //设备列表已有数据时不再迁移
            if (!deviceList.isEmpty()) {
                LogUtil.e("DeviceUtil", "当前列表有数据 return-------");
                return;
            }
            String deviceSn = ShareUtils.getSnFromGPSDevice(this);
            // Without a stored SN there is nothing to migrate and no record is written.
            if (!StringUtil.isEmpty(deviceSn)) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setSn(deviceSn);
                deviceInfo.setDeviceType(ShareUtils.getGpsDeviceType(this));
                deviceInfo.setSid(ShareUtils.getSidFromGPSDevice(this));
                deviceInfo.setName(ShareUtils.getGpsDeviceName(this));
                deviceInfo.setMac(ShareUtils.getGpsDeviceMac(this));
                deviceInfo.setFitTime(ShareUtils.getLastSyncTime(this));
                DeviceUtil.saveDevice(this, deviceInfo);
                LogUtil.e("DeviceUtil", "添加manager成功");
            }
        }
    }

    /**
     * request permissions, and when they are not granted, show a tip.
     */
    @Override
    public void checkPermission(String[] manifestList) {
        // The callback gets one combined granted result; on refusal the tip snackbar is anchored
        // to the ride button.
        PermissionsUtils.requestPermission(this, granted -> {
            if (!granted) {
                showSnackBarLong(btnRide, getString(R.string.app_permission_tip));
            }
        }, manifestList);
    }

    /**
     * This method and the view-contract methods below, except startLocationSet, only forward to
     * the presenter and do nothing while it is null.
     */
    @Override
    public void checkLoadingPage() {
        if (mPresenter != null) {
            mPresenter.checkLoadingPage(this, this.user.getToken());
        }
    }

    @Override
    public void checkLevel() {
        if (mPresenter != null) {
            mPresenter.checkLevel(user.getToken());
        }
    }

    @Override
    public void updateCheckMedalTime() {
        if (mPresenter != null) {
            mPresenter.updateCheckMedalTime(this);
        }
    }

    @Override
    public void checkVersion() {
        if (mPresenter != null) {
            mPresenter.checkVersion(this, user.getToken());
        }
    }

    /**
     * Opens the system location settings; the result comes back through onActivityResult with this
     * requestCode, and that method passes it on to the presenter.
     */
    @Override
    public void startLocationSet(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void setTtsInfo(String built_info, int versick_code) {
        if (mPresenter != null) {
            mPresenter.setTtsInfo(this, built_info, versick_code);
        }
    }

    @Override
    public void updateVersion(String filesize, int versionCode, String download, String desc) {
        if (mPresenter != null) {
            mPresenter.updateVersion(this, filesize, versionCode, download, desc);
        }
    }

    @Override
    public void updateLoadingPage(String simg, String simg_url) {
        if (mPresenter != null) {
            mPresenter.updateLoadingPage(this, simg, simg_url);
        }
    }

    @Override
    public void saveGrantInfo(int showcount, String abinodes) {
        if (mPresenter != null) {
            mPresenter.saveGrantInfo(this, showcount, abinodes);
        }
    }

    @Override
    public void saveOneMedalId(String achieve_blankid) {
        if (mPresenter != null) {
            mPresenter.saveOneMedalId(this, achieve_blankid);
        }
    }


    /**
     * Starts a check of all medals for the current token through the app-wide MedalService. The
     * listener callbacks are empty, so this screen does not react to the outcome.
     */
    public void checkMedal() {

        MedalService.getInstance(this.getApplication()).checkAllMedals(user.getToken(), new MedalSyncListener() {
            @Override
            public void syncBegin(String message) {

            }

            @Override
            public void syncFail(String errMsg) {

            }

            @Override
            public void syncSuccess(String lastAchieveNodelId) {


            }
        });


    }

    /**
     * Starts the sub-segment match check through the app-wide SegmentMatchService; as with
     * checkMedal, the callbacks do nothing here.
     */
    public void checkSegmentMatch() {

        SegmentMatchService.getInstance(this.getApplication()).checkSubSegmentForMatch(new SegmentMatchSyncListener() {
            @Override
            public void syncBegin() {

            }

            @Override
            public void syncSuccess(boolean doNetFitler, int matchCount) {

            }

            @Override
            public void syncFail(String errorMsg) {

            }
        });

    }

    /**
     * Only the first back event of a press (repeat count 0) is handled here; other keys and
     * held-back repeats go to super, whose result is ignored because false is always returned.
     * Example: a press at t=10000 stores 10000 and shows "再按一次退出"; a second press at 11500 (below
     * 12000) exits, and one at 12500 counts as a first press again. While a ride is animating or
     * recording, either press sends the user to the home screen instead of exiting.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (System.currentTimeMillis() < keyBackTime + 2000) {
                if (HomeFragment.isAnimationStart || RecordService.isRecording) {

                    showShortToast("黑鸟单车已在后台运行");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 如果HOME界面在后台，就放到前台
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);
                } else {

                    // On a real exit the BLE manager is torn down unless DeviceUtil says the
                    // device connection must stay alive, and then every activity is finished.
                    if (!DeviceUtil.shouldKeepAlive(this)) {
                        BleManager.getInstance().destroy();
                    }

                    super.finishAll();
                }
            } else {
                keyBackTime = System.currentTimeMillis();
                if (HomeFragment.isAnimationStart || RecordService.isRecording) {

                    showShortToast("黑鸟单车已在后台运行");
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // 如果HOME界面在后台，就放到前台
                    intent.addCategory(Intent.CATEGORY_HOME);
                    startActivity(intent);

                } else {
                    showShortToast("再按一次退出");
                }
            }
        } else {
            super.onKeyDown(keyCode, event);
        }
        return false;
    }

    /**
     * Empty sticky subscriber on the main thread. It makes EventBus registration possible and also
     * receives the latest sticky String as soon as registration happens.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onGetMessage(String message) {
    }


    @Override
    protected void onNewIntent(Intent intent) {
        //在onCreate中，可用getIntent()获得启动该Activity的Intent，但是当在本Activity中再次启动时，则调用onNewIntent(Intent intent)方法，
        // 之后调用getIntent()也只是获取的最初的Intent。所以要想获得之后的Intent，则需要调用setIntent(intent)方法。
        setIntent(intent);
        super.onNewIntent(intent);
        // A push-message launch sets the inherited isAutoLoading flag and opens the message list.
        // The BLE case is checked independently, so one intent can trigger both screens.
        if (intent.getBooleanExtra("pushMessage", false)) {
            isAutoLoading = true;
            Intent messageIntent = new Intent(MainActivity.this, MessageActivity.class);
            startActivity(messageIntent);
        }
        boolean isFromBle = intent.getBooleanExtra("isFromBle", false);
        LogUtil.e(TAG, "isFromBle:" + isFromBle);
        if (isFromBle) {
            String bleMAC = intent.getStringExtra("mac");
            LogUtil.i(TAG, "Connecting to MAC: " + bleMAC);
            // The heart-rate screen receives the MAC from the intent unchanged, even when it is
            // null.
            Intent intentHeart = new Intent(MainActivity.this, BLKHeartRateActivity.class);
            intentHeart.putExtra("mac", bleMAC);
            startActivity(intentHeart);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.e(TAG, "onResume,token:" + user.getToken());
        // When no ride animation is running but the multi-process preferences still hold a
        // localRecordId, the ride screen is brought back with CLEAR_TOP and the method returns
        // early, skipping checkInfo and the button restyle.
        if (!HomeFragment.isAnimationStart) {
            String localRecordId = MultiProcessPreferenceHelper.getString("localRecordId", null);
            LogUtil.e(TAG, "localRecordId======" + localRecordId);
            if (!StringUtil.isEmpty(localRecordId)) {
                LogUtil.i(TAG, "ride is running");
                //有未结束的骑行记录时直接回到骑行页面
                Intent recording = new Intent(this, RideBikeActivity.class);
                recording.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(recording);
                return;
            }
        }

        checkInfo();

        // Button state priority: paused (yellow) wins over riding (red), which wins over idle
        // (dark green).
        if (HomeFragment.isPause) {
            btnRide.setText(getString(R.string.ride_status_pause));
            btnRide.setBackgroundResource(R.drawable.ripple_round_btn_yellow);
        } else if (HomeFragment.isAnimationStart) {
            btnRide.setText(getString(R.string.ride_status_riding));
            btnRide.setBackgroundResource(R.drawable.ripple_round_btn_red);
        } else {
            btnRide.setText(getString(R.string.main_start_btn));
            btnRide.setBackgroundResource(R.drawable.ripple_round_btn_dark_green);
        }
    }


    /**
     * Does nothing offline. With no site address known yet, it only checks the domain pool; the
     * speech-package, segment-match and medal checks run only in a call that finds an address
     * already set.
     */
    @Override
    public void checkInfo() {

        boolean isConnect = NetUtil.isConnectInternet(getApplicationContext());

        if (isConnect) {
            if (mPresenter != null) {
                if (StringUtil.isEmpty(BikeWebSiteHelper.getInstance().getBikeClientWebSite())) {
                    //检查域名池
                    mPresenter.checkDomainForBlackbird();
                } else {
                    //检查语音包信息
                    mPresenter.checkTTS(this, user.getToken());
                    checkSegmentMatch();
                    checkMedal();
                }
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * The presenter sees every result first. The upload listener is then told only about OK
     * results, with true just for the ride tab's picture request code; cancelled results never
     * reach it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (mPresenter != null) {
            mPresenter.onActivityResult(this, requestCode, resultCode, data);
        }
        if (onUploadBgListener != null && resultCode == RESULT_OK) {
            onUploadBgListener.isUpload(requestCode == com.mibelix.ibike.module.main.fragments.RidingFragment.PIC_REQUEST_CODE);
        }

        // super runs last, so any handling in the base class happens after the presenter and the
        // listener.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Active subscriptions are disposed before the reference is dropped.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }

        // Any exception from unregistering is printed and swallowed so that the rest of the
        // teardown still runs.
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Drops the references to the tab fragments.
        mFragments = null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.main_acitivity;
    }
}
