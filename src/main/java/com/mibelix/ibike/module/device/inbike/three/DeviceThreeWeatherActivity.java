/*
 * Shows a list of weather entries that the presenter fetches, and asks the presenter to sync them
 * to the device. The adapter's placeholder view switches between loadingView, emptyView and
 * errorView as the presenter reports back through the view callbacks. The presenter can ask for
 * location to be switched on through showOpenGpsDialog. The return from the settings screen, and
 * the activity's destruction, are passed straight back to the presenter.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeWeatherContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeWeatherListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.WeatherInfo;
import com.mibelix.ibike.presenter.device.DeviceThreeWeatherPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 码表天气<br>
 * 按手机位置取天气预报，显示后同步到码表
 */
public class DeviceThreeWeatherActivity extends BaseMvpCompatActivity<DeviceThreeWeatherContract.AbstractDeviceThreeWeatherPresenter>
        implements DeviceThreeWeatherContract.IDeviceThreeWeatherView {
    /**
     * The presenter reads the return from the GPS settings screen under this request code.
     */
    private static final int REQUEST_CODE_GPS = 1;
    private DeviceThreeWeatherListAdapter listAdapter;

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeWeatherPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_weather;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.img_btn_back).setOnClickListener(v -> finish());
        // The sync button passes nothing to the presenter, so whatever is synced comes from the
        // presenter's own state, not from the rows shown here.
        findViewById(R.id.btn_weather_sync).setOnClickListener(v -> mPresenter.syncWeatherToDevice());
        RecyclerView rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter starts with an empty list; its placeholder view stands for the loading,
        // empty or error state until showWeatherInfoView supplies rows.
        listAdapter = new DeviceThreeWeatherListAdapter(new ArrayList<>(), this);
        rvList.setAdapter(listAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        listAdapter.setEmptyView(loadingView);
        // The service is set up with this activity before the weather is requested. The loading
        // placeholder set just above stays until the presenter calls hideLoadingView,
        // showWeatherInfoView or showError.
        mPresenter.initService(this);
        mPresenter.getWeather();
    }

    @Override
    protected void onErrorViewClick(View v) {
        // A retry from the error view first puts the loading placeholder back, then requests the
        // weather again, the same way as the first load in initData.
        listAdapter.setEmptyView(loadingView);
        mPresenter.getWeather();
    }

    @Override
    public void showLoadingDialog(String loadingDialogMessage) {
        super.showCustomLoadingDialog(loadingDialogMessage);
    }

    @Override
    public void hideLoadingView() {
        // Loading ends by swapping the placeholder to the empty view, not by removing it.
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showWeatherInfoView(List<WeatherInfo> weatherInfoList) {
        listAdapter.setNewData(weatherInfoList);
    }

    @Override
    public void showOpenGpsDialog() {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("获取天气需要打开GPS定位")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction("去设置", (dialog, index) -> {
                    dialog.dismiss();
                    // The result of the location settings screen comes back through
                    // onActivityResult below, tagged with this request code.
                    startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), REQUEST_CODE_GPS);
                })
                .show();
    }

    @Override
    public void showSyncSuccess() {
        showShortToast("天气已同步到码表");
    }

    @Override
    public void closeLoadingDialog() {
        super.closeCustomLoadingDialog();
    }

    @Override
    public void showError() {
        listAdapter.setEmptyView(errorView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on unfiltered; telling REQUEST_CODE_GPS apart is left to the
        // presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's cleanup runs after the base class has torn down, with this activity
        // handed in.
        mPresenter.onDestroy(this);
    }
}
