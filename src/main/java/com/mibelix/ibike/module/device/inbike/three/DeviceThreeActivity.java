/*
 * Android screen for one bike device, the view half of an MVP pair with DeviceThreePresenter. It
 * builds two grouped lists of feature rows and an SN entry field. It forwards row taps, button
 * clicks and lifecycle callbacks to the presenter, and the presenter calls back the show and
 * update methods to reflect bind state, connection state, firmware versions, live status and
 * dialogs. The row fields are shared state: onClick matches taps against them by reference, and
 * setTextColor, the detail-text and red-dot updates all dereference them, so those callbacks
 * depend on initView having built the rows first. The isNotShow flag lets only one Bluetooth error
 * dialog open at a time.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeContract;
import com.mibelix.ibike.module.device.inbike.bindinbike.UtilsL;
import com.mibelix.ibike.presenter.device.DeviceThreePresenter;
import com.mibelix.ibike.view.NumberProgressBar;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.qmuiteam.qmui.widget.grouplist.QMUICommonListItemView;
import com.qmuiteam.qmui.widget.grouplist.QMUIGroupListView;

public class DeviceThreeActivity extends BaseMvpCompatActivity<DeviceThreeContract.AbstractDeviceThreePresenter> implements DeviceThreeContract.IDeviceThreeView, View.OnClickListener {
    private static final String TAG = "DeviceThreeActivity";
    /**
     * True while no Bluetooth error dialog is open. onDeviceConnectStatus133 clears it when it
     * shows the dialog, and both dialog buttons set it back, so repeated callbacks do not stack
     * dialogs.
     */
    private boolean isNotShow = true;

    @Override
    protected int getLayoutId() {
        return R.layout.device_activity_three;
    }

    /**
     * ButterKnife fills these fields from device_activity_three, so each referenced id has to
     * exist in that layout.
     */
    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.lv_device_three)
    QMUIGroupListView lvDeviceThree;
    @BindView(R.id.lv_device_three2)
    QMUIGroupListView lvDeviceThree2;
    @BindView(R.id.et_device_three_sn)
    EditText etDeviceThreeSn;
    @BindView(R.id.img_device_three_logo)
    ImageView imgDeviceThreeLogo;
    @BindView(R.id.btn_device_three_bind)
    Button btnBind;
    @BindView(R.id.rl_device_three_update)
    RelativeLayout rlDeviceThreeUpdate;
    @BindView(R.id.tv_device_three_update)
    TextView tvDeviceThreeUpdate;
    @BindView(R.id.progressbar_device_three_upgrade)
    NumberProgressBar progressbarDeviceThreeUpgrade;
    @BindView(R.id.rl_device_three_bind)
    RelativeLayout rlDeviceThreeBind;
    @BindView(R.id.img_device_three_update)
    ImageView imgDeviceThreeUpdate;
    @BindView(R.id.ll_device_three_update)
    LinearLayout llDeviceThreeUpdate;
    @BindView(R.id.view_loading)
    QMUILoadingView viewLoading;
    @BindView(R.id.img_device_connect_status)
    ImageView imgDeviceConnectStatus;
    @BindView(R.id.btn_exit)
    Button btnExit;
    @BindView(R.id.tv_device_three_bind_tip)
    TextView tvDeviceThreeBindTip;
    @BindView(R.id.tv_device_three_sn_title)
    TextView tvDeviceThreeSnTitle;
    @BindView(R.id.tv_device_connect)
    TextView tvDeviceConnect;
    @BindView(R.id.tv_device_three_update_title)
    TextView tvDeviceThreeUpdateTitle;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.btn_un_bond)
    Button btnUnBond;

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreePresenter.newInstance();
    }

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        viewLoading.setColor(getResources().getColor(R.color.white));
        mPresenter.initData(getIntent().getExtras());
        initView();
    }

    @Override
    protected void initData() {
        // Starts the presenter's service with this activity, then makes the bind button follow the
        // SN field.
        super.initData();
        mPresenter.initService(this);
        etDeviceThreeSn.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is enabled and coloured only when the SN text is longer than 9
                // characters. A 10-character entry enables it and a 9-character one greys it.
                // Length is measured on the untrimmed text, while the bind click trims it before
                // sending.
                if (etDeviceThreeSn.getText().toString().length() > 9) {
                    btnBind.setBackgroundResource(R.color.colorPrimary2);
                    btnBind.setClickable(true);
                } else {
                    btnBind.setBackgroundResource(R.color.lightgrey);
                    btnBind.setClickable(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * The row views are kept as fields so onClick can identify a tap by reference and the
     * presenter callbacks can change their detail text, red dot and colour.
     */
    private QMUICommonListItemView liveItem, routeBookItem, teamLocItem, recordItem, wifiItem, notificationItem, weatherLocItem, mcuItem, blueToothItem, infoItem;
    /**
     * The sections are kept so a later initView call can detach the old rows before adding new
     * ones.
     */
    private QMUIGroupListView.Section topSection;
    private QMUIGroupListView.Section topSection2;


    private void initView() {
        topBar.setOnTopBarLeftClickListener(v -> finish());
        // Removing any existing sections first lets initView run again without duplicating rows in
        // either list.
        if (topSection != null) {
            topSection.removeFrom(lvDeviceThree);
        }
        if (topSection2 != null) {
            topSection2.removeFrom(lvDeviceThree2);
        }
        // The live row starts with an empty detail string, while the others pass null.
        // updateLiveDetailText later replaces it.
        liveItem = lvDeviceThree.createItemView(getResources().getDrawable(R.drawable.icon_device_three_live), getString(R.string.device_three_live), "", QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        routeBookItem = lvDeviceThree.createItemView(getResources().getDrawable(R.drawable.icon_device_three_route_book), getString(R.string.device_three_route_booke), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        teamLocItem = lvDeviceThree.createItemView(getResources().getDrawable(R.drawable.icon_device_three_team_location), getString(R.string.device_team_loc), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        recordItem = lvDeviceThree.createItemView(getResources().getDrawable(R.drawable.icon_device_three_record), getString(R.string.device_three_record), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);


        // Row order in the first list is live, team location, record, route book. Each row
        // registers this activity as its click listener, so taps arrive in onClick.
        topSection = QMUIGroupListView.newSection(this)
                .addItemView(liveItem, this)
                .addItemView(teamLocItem, this)
                .addItemView(recordItem, this)
                .addItemView(routeBookItem, this);
        topSection.addTo(lvDeviceThree);


        wifiItem = lvDeviceThree2.createItemView(getResources().getDrawable(R.drawable.icon_device_three_wifi), getString(R.string.device_three_wifi), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        notificationItem = lvDeviceThree2.createItemView(getResources().getDrawable(R.drawable.icon_device_three_notify), getString(R.string.device_three_notification), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        weatherLocItem = lvDeviceThree2.createItemView(getResources().getDrawable(R.drawable.icon_device_three_weather), getString(R.string.device_three_weather), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        mcuItem = lvDeviceThree2.createItemView(getResources().getDrawable(R.drawable.icon_device_three_fireware_update), getString(R.string.device_three_mcu), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        blueToothItem = lvDeviceThree2.createItemView(getResources().getDrawable(R.drawable.icon_device_three_bluetooth), getString(R.string.device_three_blue_tooth), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);

        infoItem = lvDeviceThree2.createItemView(getResources().getDrawable(R.drawable.icon_vector_three_info), getString(R.string.device_three_info), null, QMUICommonListItemView.HORIZONTAL, QMUICommonListItemView.ACCESSORY_TYPE_CHEVRON);
        // Second list order is weather, Wi-Fi, notification, firmware, Bluetooth, each again
        // routed to onClick.
        topSection2 = QMUIGroupListView.newSection(this)
                .addItemView(weatherLocItem, this)
                .addItemView(wifiItem, this)
                .addItemView(notificationItem, this)
                .addItemView(mcuItem, this)
                .addItemView(blueToothItem, this);
        topSection2.addTo(lvDeviceThree2);
    }

    // 更新“正在直播”、“停止直播”显示详情
    @Override
    public void updateLiveDetailText(String text) {
        // text must be non-null because equals is called on it. When it matches the stop-live
        // string, the share prefix is prepended and a red dot is shown. Any other text is shown
        // unchanged with the dot cleared.
        if (text.equals(getString(R.string.device_three_stop_live))) {
            text = "去分享or" + text;
            liveItem.showRedDot(true);
        } else {
            liveItem.showRedDot(false);
        }
        liveItem.setDetailText(text);
    }

    @OnClick({R.id.img_device_connect_status, R.id.btn_device_three_bind, R.id.tv_device_connect, R.id.tv_device_three_bind_tip, R.id.btn_exit, R.id.btn_un_bond})
    public void onViewClicked(View view) {
        // The status icon, the bind tip and the connect link all trigger the same connection
        // check. Bind sends the trimmed SN, and exit asks the presenter to disconnect.
        switch (view.getId()) {
            case R.id.img_device_connect_status:
            case R.id.tv_device_three_bind_tip:
            case R.id.tv_device_connect:
                mPresenter.checkConnect();
                break;
            case R.id.btn_device_three_bind:
                String sn = etDeviceThreeSn.getText().toString().trim();
                mPresenter.bindBB570(sn);
                break;
            case R.id.btn_exit:
                mPresenter.disconnectDevice(this);
                break;
            case R.id.btn_un_bond:
                // Unbinding is confirmed first. Cancel only dismisses, and unBond runs only after
                // the confirm button.
                new QMUIDialog.MessageDialogBuilder(this)
                        .setTitle("提示")
                        .setMessage("确定要解除配对吗？")
                        .addAction("取消", (dialog, index) -> dialog.dismiss())
                        .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                            dialog.dismiss();
                            mPresenter.unBond();
                        }).create().show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The base handler runs first, then the tapped view is compared by identity with each
        // stored row. The Bluetooth row starts an update instead of opening a screen, and only the
        // live row passes this activity to the presenter.
        super.onClick(v);
        if (v == liveItem) {
            mPresenter.goToLiveActivity(this);
        } else if (routeBookItem == v) {
            mPresenter.goToRouteBookActivity();
        } else if (teamLocItem == v) {
            mPresenter.goToTeamLocationActivity();
        } else if (recordItem == v) {
            mPresenter.goToDeviceThreeRecordActivity();
        } else if (wifiItem == v) {
            mPresenter.goToWiFiActivity();
        } else if (notificationItem == v) {
            mPresenter.goToNotificationActivity();
        } else if (weatherLocItem == v) {
            mPresenter.goToWeatherActivity();
        } else if (mcuItem == v) {
            mPresenter.goToMcuActivity();
        } else if (blueToothItem == v) {
            mPresenter.updateBlueTooth();
        } else if (infoItem == v) {
            mPresenter.goToDeviceThreeInfo();
        }

    }

    @Override
    public void showOpenGpsDialog() {
        // Both buttons reset the presenter's weather-location flag to false. Confirm also opens
        // the system location settings with request code 1, whose result reaches the presenter
        // through onActivityResult.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("获取当前天气情况需打开定位功能")
                .addAction("取消", (dialog, index) -> {
                    mPresenter.setHasWeatherLocation(false);
                    dialog.dismiss();
                })
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mPresenter.setHasWeatherLocation(false);
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 1);
                }).create().show();
    }

    @Override
    public void onDeviceConnectStatus133() {
        // The dialog is shown only when none is already open. The confirm button opens the system
        // Bluetooth settings.
        if (isNotShow) {
            isNotShow = false;
            new QMUIDialog.MessageDialogBuilder(this)
                    .setTitle("提示")
                    .setMessage("手机蓝牙连接状态有误，请重启蓝牙开关后重新连接。")
                    .addAction("取消", (dialog, index) -> {
                        isNotShow = true;
                        dialog.dismiss();
                    })
                    .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                        dialog.dismiss();
                        isNotShow = true;
                        startActivity(new Intent(Settings.ACTION_BLUETOOTH_SETTINGS));
                    }).create().show();
        }

    }

    @Override
    public void showCustomDialog(String text) {
        // Delegates to the loading dialog helper of the base activity.
        showCustomLoadingDialog(text);
    }


    @Override
    public void hideCustomDialog() {
        // Closes the loading dialog opened by showCustomDialog.
        closeCustomLoadingDialog();
    }

    @Override
    public void showHasBindView() {
        // Records the BB570 flag as true through UtilsL, hides the SN bind area and shows the
        // unbind button.
        UtilsL.setFlagShow("BB570", true);
        rlDeviceThreeBind.setVisibility(View.GONE);
        btnUnBond.setVisibility(View.VISIBLE);
    }


    @Override
    public void showHasNoBindView() {
        // Reverses the bound layout, but leaves the UtilsL flag untouched.
        rlDeviceThreeBind.setVisibility(View.VISIBLE);
        btnUnBond.setVisibility(View.GONE);
    }

    // 正在连接
    @Override
    public void showDeviceConnecting() {
        // The spinner takes the place of the status icon, the connect link is hidden and the rows
        // turn grey.
        viewLoading.setVisibility(View.VISIBLE);
        imgDeviceConnectStatus.setVisibility(View.INVISIBLE);
        tvDeviceThreeBindTip.setText(getString(R.string.device_three_status_connecting));
        tvDeviceConnect.setVisibility(View.INVISIBLE);
        setTextLightGrey();
    }

    /**
     * Grey row text marks the features as unavailable until the device connects.
     */
    private void setTextLightGrey() {
        setTextColor(R.color.lightgrey);
    }

    // 连接失败、无连接
    @Override
    public void showDeviceDisConnect() {
        // Along with the disconnected icon and the connect link, this hides both the exit and
        // unbind buttons and greys the rows.
        viewLoading.setVisibility(View.INVISIBLE);
        imgDeviceConnectStatus.setImageResource(R.drawable.icon_device_three_disconnect);
        imgDeviceConnectStatus.setVisibility(View.VISIBLE);
        tvDeviceThreeBindTip.setText(getString(R.string.device_three_status_disconnect));
        tvDeviceConnect.setVisibility(View.VISIBLE);
        btnExit.setVisibility(View.INVISIBLE);
        btnUnBond.setVisibility(View.GONE);
        setTextLightGrey();
    }

    // 未连接、但连接了其它BB570
    @Override
    public void showDeviceOtherConnecting() {
        // Looks like the connecting state, but leaves the row colours and the buttons as they
        // were.
        viewLoading.setVisibility(View.VISIBLE);
        imgDeviceConnectStatus.setVisibility(View.INVISIBLE);
        tvDeviceThreeBindTip.setText(getString(R.string.device_three_status_other_connecting));
        tvDeviceConnect.setVisibility(View.INVISIBLE);
    }

    //已连接
    @Override
    public void showDeviceConnected() {
        // Shows the connected icon and the exit button and turns the rows back to normal colour.
        // The unbind button's visibility is not changed here.
        viewLoading.setVisibility(View.INVISIBLE);
        imgDeviceConnectStatus.setImageResource(R.drawable.icon_device_three_connect);
        imgDeviceConnectStatus.setVisibility(View.VISIBLE);
        tvDeviceThreeBindTip.setText(getString(R.string.device_three_status_connected));
        tvDeviceConnect.setVisibility(View.INVISIBLE);
        btnExit.setVisibility(View.VISIBLE);
        setTextBlack();
    }

    private void setTextBlack() {
        setTextColor(R.color.device_three_item);
    }

    private void setTextColor(int color) {
        // Applies the colour resource to the nine stored rows other than infoItem, resolving it
        // once per row.
        liveItem.getTextView().setTextColor(getResources().getColor(color));
        routeBookItem.getTextView().setTextColor(getResources().getColor(color));
        teamLocItem.getTextView().setTextColor(getResources().getColor(color));
        recordItem.getTextView().setTextColor(getResources().getColor(color));
        wifiItem.getTextView().setTextColor(getResources().getColor(color));
        notificationItem.getTextView().setTextColor(getResources().getColor(color));
        weatherLocItem.getTextView().setTextColor(getResources().getColor(color));
        mcuItem.getTextView().setTextColor(getResources().getColor(color));
        blueToothItem.getTextView().setTextColor(getResources().getColor(color));
    }


    @Override
    public void showPleaseBindSn() {
        // Focuses the SN field and scrolls to the top so the bind area is visible under the short
        // snackbar anchored to it.
        etDeviceThreeSn.requestFocus();
        scrollView.scrollTo(0, 0);
        showSnackBarShort(rlDeviceThreeBind, "请先绑定SN号");
    }

    @Override
    public void showSnackBar(String text) {
        // Uses the long snackbar, anchored to the bind area like showPleaseBindSn.
        showSnackBarLong(rlDeviceThreeBind, text);
    }

    @Override
    public void scrollToTop() {
        scrollView.scrollTo(0, 0);
    }

    @Override
    public void updateNotifyView(String detailText) {
        notificationItem.setDetailText(detailText);
    }

    @Override
    public void checkSmsPermission() {
        // Hands this activity back to the presenter, which runs the SMS permission check with it.
        mPresenter.checkSmsPermission(this);
    }

    @Override
    public void showVersionCode(String mcuCode, String bleCode) {
        // Version strings go into the detail text of the firmware and Bluetooth rows. Their red
        // dots are set separately by the two methods below.
        mcuItem.setDetailText(mcuCode);
        blueToothItem.setDetailText(bleCode);
    }

    @Override
    public void showMcuUpdateView(boolean show) {
        mcuItem.showRedDot(show);
    }

    @Override
    public void showBleUpdateView(boolean show) {
        blueToothItem.showRedDot(show);
    }

    @Override
    public void showBondView(int visibiity) {
        // Takes a View visibility constant such as View.VISIBLE or View.GONE.
        btnUnBond.setVisibility(visibiity);
    }

    @Override
    protected void onResume() {
        // Each lifecycle hook calls the framework first and then the matching presenter hook.
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPresenter.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter receives this activity, along with the teardown call.
        mPresenter.onDestroy(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from every request, including code 1 from the location settings dialog, are
        // passed on to the presenter unchanged.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }
}
