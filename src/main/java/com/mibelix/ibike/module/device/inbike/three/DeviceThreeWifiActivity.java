/*
 * Lists the Wi-Fi networks that the presenter delivers and lets the user pick one and enter its
 * password. A tap on a row reports the chosen network to the presenter and opens a password
 * dialog. Confirming with a non-empty password hands that password to sendConnectWiFi. The
 * adapter's placeholder switches between the loading, empty and error views as the presenter calls
 * back. Activity results and destruction are forwarded to the presenter unchanged.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeWiFiContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeWiFiListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceThreeWiFiData;
import com.mibelix.ibike.presenter.device.DeviceThreeWiFiPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.StringUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;

/**
 * 码表 Wi-Fi 设置<br>
 * 读取码表扫描到的 Wi-Fi 列表，选择一个并输入密码后让码表连接
 */
public class DeviceThreeWifiActivity extends BaseMvpCompatActivity<DeviceThreeWiFiContract.AbstractDeviceThreeWiFiPresenter>
        implements DeviceThreeWiFiContract.IDeviceThreeWiFiView {
    private RecyclerView rvList;
    private DeviceThreeWiFiListAdapter listAdapter;

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeWiFiPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_wifi;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.img_btn_back).setOnClickListener(v -> finish());
        rvList = findViewById(R.id.rv_list);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        listAdapter = new DeviceThreeWiFiListAdapter(R.layout.device_three_item_wifi, new ArrayList<>());
        rvList.setAdapter(listAdapter);
        // sendConnectWiFi is later given only the password, so onItemClick is the only way this
        // activity tells the presenter which network the password belongs to.
        listAdapter.setOnItemClickListener((adapter, view, position) -> {
            DeviceThreeWiFiData data = listAdapter.getItem(position);
            // A null item is ignored, so no dialog opens and nothing reaches the presenter.
            if (data != null) {
                mPresenter.onItemClick(data);
                showInputPasswordDialog(data.getSsid());
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPresenter.initService(this);
        // Only initService is called here, whereas a retry calls readWiFiListFun directly. The
        // loading placeholder stays until showWiFiDataList, showEmptyView or showError replaces
        // it.
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        listAdapter.setEmptyView(loadingView);
        mPresenter.readWiFiListFun();
    }

    @Override
    public void showInputPasswordDialog(String ssid) {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle(ssid)
                .setPlaceholder("请输入Wi-Fi密码")
                .setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    // The entered text is read when the confirm action runs, not when the dialog
                    // is built. An empty entry shows a toast and returns before dismiss, which
                    // leaves the dialog open for another try.
                    String pwd = builder.getEditText().getText().toString();
                    if (StringUtil.isEmpty(pwd)) {
                        showShortToast("请输入密码");
                        return;
                    }
                    dialog.dismiss();
                    // The dialog is dismissed and the keyboard hidden before the password goes to
                    // the presenter.
                    hiddenKeyboard();
                    mPresenter.sendConnectWiFi(pwd);
                }).show();
    }

    @Override
    public void showEmptyView() {
        // The placeholder text is set before the empty view is shown, so the empty view reads that
        // no Wi-Fi was found.
        tvLoadEmpty.setText("未搜索到Wi-Fi");
        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void showError() {
        listAdapter.setEmptyView(errorView);
    }

    @Override
    public void showLoadingDialog(String message) {
        super.showCustomLoadingDialog(message);
    }

    @Override
    public void closeLoadingDialog() {
        super.closeCustomLoadingDialog();
    }

    @Override
    public void showWiFiDataList(ArrayList<DeviceThreeWiFiData> wiFiList) {
        // For a null or empty list, the empty view is shown and setNewData is skipped, so any rows
        // already in the adapter stay as they were.
        if (wiFiList == null || wiFiList.isEmpty()) {
            showEmptyView();
            return;
        }
        listAdapter.setNewData(wiFiList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is handed to the presenter unfiltered; matching request codes is left to
        // the presenter.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter's cleanup runs after the base class has torn down, with this activity
        // passed in.
        mPresenter.onDestroy(this);
    }
}
