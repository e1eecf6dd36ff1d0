/*
 * Shows a bike computer's ride-mode screen. On start it binds the BLE service and polls every 200
 * ms, up to 20 retries, until the service exposes a BB50Connector. It then registers the listener
 * and asks the device for its current ride mode. Read and write results come back through the
 * listener, are posted to the main thread, and set currentMode and the four mode icons. A mode tap
 * changes the highlight only after the device echoes the pending mode back. A first-run guide
 * sequence, chosen by device type, covers the screen until it is tapped through.
 */
package com.mibelix.ibike.module.device.inbike.bb50;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bb50.pageSet.BB50InterfaceSettingActivity;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ProgressUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.ToastUtils;

import java.util.Locale;

/**
 * BB50 码表设置页。
 * <p>
 * 进页时通过 {@link BikeServiceManager} 拿蓝牙 Service，缓存 {@link BB50Connector} 引用并读取骑行模式。
 * 跳到 BB50InterfaceSettingActivity 时把已读到的模式一起透传（extras.putInt("mode", currentMode)）。
 */
public class BB50UISettingActivity extends BaseActivity {

    private static final String TAG = "BB50UISettingActivity";
    // 默认引导页（非 BB36 设备）
    private static final int[] BB50_GUIDE_IMAGES = {
            R.drawable.bb50_guide_image1,
            R.drawable.bb50_guide_image2,
            R.drawable.bb50_guide_image3,
            R.drawable.bb50_guide_image4,
            R.drawable.bb50_guide_image5,
            R.drawable.bb50_guide_image6,
            R.drawable.bb50_guide_image7
    };
    // BB36系列引导页（大小写不敏感匹配以"BB36"开头）
    private static final int[] BB36_GUIDE_IMAGES = {
            R.drawable.bb36_guide_image1,
            R.drawable.bb36_guide_image2,
            R.drawable.bb50_guide_image3,
            R.drawable.bb50_guide_image4,
            R.drawable.bb50_guide_image5,
            R.drawable.bb50_guide_image6,
            R.drawable.bb50_guide_image7
    };
    /**
     * Replaced in initView by the BB36 or BB50 set; guideDeviceType keys the "guide already seen"
     * flag for the same choice.
     */
    private int[] guideImages = BB50_GUIDE_IMAGES;
    private String guideDeviceType = "BB50";
    /**
     * Index of the guide page being shown; it only moves forward, one page per tap.
     */
    private int guidePageIndex = 0;

    /**
     * With the 200 ms delay in ensureServiceAndConnectorReady, 20 retries allow about 4 seconds
     * before the page gives up.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;
    /**
     * Indexed by mode value 0..3 in the same order as modeIcons (road, commute, indoor, long), so
     * both icon arrays must keep that order and length.
     */
    private static final int[] MODE_ICON_NORMAL = {
            R.drawable.road_select_mode,
            R.drawable.commute_select_mode,
            R.drawable.indoor_select_mode,
            R.drawable.long_select_mode,
    };
    private static final int[] MODE_ICON_SELECTED = {
            R.drawable.road_selected_mode,
            R.drawable.commute_selected_mode,
            R.drawable.indoor_selected_mode,
            R.drawable.long_selected_mode,
    };

    private String deviceName, deviceType, deviceMac, deviceSn;

    private BikeBleDeviceService deviceService;
    private BB50Connector bb50Connector;
    private ImageView guideView;

    /**
     * The index is the mode value, and the array length (4) is the bound used to reject invalid
     * modes in the listener callbacks.
     */
    private final ImageView[] modeIcons = new ImageView[4];
    /** 当前选中的码表模式 [0,3]，-1 表示还没从设备读到 */
    private int currentMode = -1;
    /** 等待写入确认的模式，-1 表示没有 */
    private int pendingMode = -1;
    /** 从子页面返回时跳过一次 readRideMode */
    private boolean skipReadRideModeOnce = false;

    private int serviceBindRetryCount = 0;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** 来自 BB50Connector 的 readRideMode / writeRideMode 结果回调。 */
    private final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onReadRideMode(int mode) {
            // Posting to mainHandler keeps UI and field updates on the main thread, in order with
            // the click handlers that read currentMode and pendingMode.
            mainHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                // An out-of-range mode is logged and ignored after the dialog is closed, so
                // currentMode stays at its previous value (still -1 if nothing valid was ever
                // read).
                if (mode < 0 || mode >= modeIcons.length) {
                    LogUtil.w(TAG, "onReadRideMode invalid mode: " + mode);
                    return;
                }
                currentMode = mode;
                highlightMode(mode);
            });
        }

        @Override
        public void onWriteRideMode(int mode) {
            mainHandler.post(() -> {
                ProgressUtil.closeProgressDialog();
                // Only an echo that matches pendingMode counts as success. For example, tapping
                // indoor sets pendingMode to 2: a callback of 2 highlights indoor, while a
                // callback of 0 shows the failure toast. A write callback that arrives with
                // pendingMode at -1 also shows the toast.
                if (mode == pendingMode && mode >= 0 && mode < modeIcons.length) {
                    currentMode = mode;
                    highlightMode(mode);
                } else {
                    ToastUtils.showToast("切换模式失败");
                }
                // Cleared on success and failure alike, so each tap starts a fresh request.
                pendingMode = -1;
            });
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb50_ui_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            deviceName = bundle.getString("name");
            deviceType = bundle.getString("type");
            deviceMac = bundle.getString("mac");
            deviceSn = bundle.getString("sn");
        }
        ((TextView) findViewById(R.id.txt_device_name)).setText(deviceType + "码表");

        // Slot order must match the view tags parsed in onClickMode and the MODE_ICON arrays.
        modeIcons[0] = findViewById(R.id.img_mode_road);
        modeIcons[1] = findViewById(R.id.img_mode_commute);
        modeIcons[2] = findViewById(R.id.img_mode_indoor);
        modeIcons[3] = findViewById(R.id.img_mode_long);
        // Mode icons start unselected until the current mode is read back from the device.
        highlightMode(-1);

        // Locale.ROOT keeps the uppercase conversion independent of the phone's language; for
        // example "bb36s" matches, and a null type falls back to the BB50 guide.
        boolean isBB36 = deviceType != null && deviceType.toUpperCase(Locale.ROOT).startsWith("BB36");
        guideImages = isBB36 ? BB36_GUIDE_IMAGES : BB50_GUIDE_IMAGES;
        guideDeviceType = isBB36 ? "BB36" : "BB50";

        guideView = findViewById(R.id.bb50_guide_image);
        guideView.setOnClickListener(v -> showGuideView());
        // The guide appears only while the per-type flag is unset; showGuideView sets it after the
        // last page.
        if (!ShareUtils.getGuideKnow(this, guideDeviceType)) {
            guideView.setImageResource(guideImages[guidePageIndex]);
            guideView.setVisibility(View.VISIBLE);
        }
    }

    private void showGuideView() {
        // With 7 images, taps on pages 0 to 5 advance, and a tap on page 6 hides the guide and
        // records it as seen.
        if (guidePageIndex < guideImages.length - 1) {
            guidePageIndex++;
            guideView.setImageResource(guideImages[guidePageIndex]);
        } else {
            guideView.setVisibility(View.GONE);
            // Dropping the drawable lets the last guide bitmap be released while the view stays in
            // the layout.
            guideView.setImageDrawable(null);
            ShareUtils.setGuideKnow(this, guideDeviceType, true);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // 进入页面即绑到 BLE 服务；第一次进入 Service 可能还没建好，失败就走 ensureServiceAndConnectorReady 重试。
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        // Runs on every onStart, including the return from the child page; a cached connector
        // skips the service lookup.
        ensureServiceAndConnectorReady();
    }

    private void ensureServiceAndConnectorReady() {
        // With a cached connector the listener is set again and a read is requested, both subject
        // to the skip flag and the connection check in readRideMode.
        if (bb50Connector != null) {
            bb50Connector.setListener(listener);
            readRideMode();
            return;
        }
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService == null || deviceService.getBleConnector() == null) {
            // The post-increment compares the old count, so lookups with counts 0 through 19
            // schedule a retry and the next failure ends the page.
            if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
                mainHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
                return;
            }
            LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
            ToastUtils.showToast("服务绑定超时，请返回重试");
            finish();
            return;
        }
        // Any connector that is not a BB50Connector closes the page, so the cast below cannot
        // fail.
        if (!(deviceService.getBleConnector() instanceof BB50Connector)) {
            // 连接器类型不符，直接退出页面。
            LogUtil.e(TAG, "Unexpected connector type: "
                    + deviceService.getBleConnector().getClass().getName());
            ToastUtils.showToast("连接器类型异常，请返回重试");
            finish();
            return;
        }
        bb50Connector = (BB50Connector) deviceService.getBleConnector();
        bb50Connector.setListener(listener);
        readRideMode();
    }

    private void readRideMode() {
        // Set by onClickPageSetting; it is consumed on the first check, so only the first onStart
        // after returning skips the device read.
        if (skipReadRideModeOnce) {
            // 场景：子页面返回，但 currentMode 已经从之前读过，无需重复。
            skipReadRideModeOnce = false;
            return;
        }
        if (bb50Connector == null) {
            return;
        }
        // A lost connection closes the page instead of sending a read that would leave the
        // progress dialog open.
        if (!bb50Connector.isConnected(deviceMac)) {
            // 连接已断 → 退回上一页让用户重连。
            ToastUtils.showToast("码表已断开，请返回重连");
            finish();
            return;
        }
        ProgressUtil.showProgressDialog(this, "读取骑行模式...");
        bb50Connector.readRideMode();
    }

    /** 按选中模式切换各模式图标；selectedMode=-1 时全部显示未选中图标。 */
    private void highlightMode(int selectedMode) {
        int greenColor = ContextCompat.getColor(this, R.color.title_green);
        int grayColor = ContextCompat.getColor(this, R.color.text_gray);
        for (int i = 0; i < modeIcons.length; i++) {
            // When selectedMode is -1 no index matches, so every icon shows its normal image.
            boolean isActive = (i == selectedMode);
            modeIcons[i].setImageResource(isActive ? MODE_ICON_SELECTED[i] : MODE_ICON_NORMAL[i]);
        }
    }

    public void back(View view) {
        finish();
    }

    /** 模式按钮点击：按 tag 向设备写入选中模式，写入确认后再切换。 */
    public void onClickMode(View view) {
        Object tag = view.getTag();
        if (tag == null) {
            return;
        }
        int target;
        try {
            // The view tag holds the mode number as text; a missing or non-numeric tag ignores the
            // tap.
            target = Integer.parseInt(tag.toString());
        } catch (NumberFormatException e) {
            return;
        }
        // Tapping the active mode, or tapping before the connector is cached, does nothing and
        // shows no dialog.
        if (target == currentMode || bb50Connector == null) {
            return;
        }
        // Recorded before the write so onWriteRideMode can tell the matching echo apart from a
        // failure.
        pendingMode = target;
        ProgressUtil.showProgressDialog(this, "切换骑行模式...");
        bb50Connector.writeRideMode(target);
    }

    /** 进入 BB50 界面设置子页面；mode / name / type / mac / sn 一起透传。 */
    public void onClickPageSetting(View view) {
        // The child page receives currentMode, so it opens only after a valid mode has been read.
        if (currentMode < 0) {
            ToastUtils.showToast("正在读取骑行模式，请稍候");
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt("mode", currentMode);
        bundle.putString("name", deviceName);
        bundle.putString("type", deviceType);
        bundle.putString("mac", deviceMac);
        bundle.putString("sn", deviceSn);
        // Set before startActivity so that the onStart run on return skips the device read.
        skipReadRideModeOnce = true;
        Intent intent = new Intent(this, BB50InterfaceSettingActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first press is handled; auto-repeat events go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        ProgressUtil.closeProgressDialog();
        // Cancels pending retry polls and queued callbacks, so none of them touch the activity
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
