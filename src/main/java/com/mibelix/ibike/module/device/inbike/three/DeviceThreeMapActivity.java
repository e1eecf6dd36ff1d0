/*
 * Shows the map areas available for a device and keeps each row's state in step with presenter
 * callbacks. The adapter starts empty. The presenter is initialised and asked for the list, and a
 * loading view fills the empty list until rows arrive. Later callbacks do four things to the
 * adapter's own rows, matching device area ids to row codes: replace the list, mark installed or
 * outdated areas, show download progress, and switch item types. Leaving by the back key or the
 * back button asks for confirmation while the presenter reports a running task.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeMapContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeMapListAdapter;
import com.mibelix.ibike.module.device.inbike.three.bean.DeviceMapData;
import com.mibelix.ibike.module.device.inbike.three.bean.IgsMapData;
import com.mibelix.ibike.presenter.device.DeviceThreeMapPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.LogUtil;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;
import java.util.List;

public class DeviceThreeMapActivity extends BaseMvpCompatActivity<DeviceThreeMapContract.AbstractDeviceThreeMapPresenter> implements DeviceThreeMapContract.IDeviceThreeMapView {


    @BindView(R.id.rv_list)
    RecyclerView rvList;
    /**
     * The adapter's data list is the only row store; every callback below edits it in place and
     * then notifies the adapter.
     */
    private DeviceThreeMapListAdapter listAdapter;

    private static final String TAG = "DeviceThreeMapActivity";

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeMapPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_map;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Starts empty on purpose; real rows only arrive through showGetMapList.
        List<IgsMapData> mapList = new ArrayList<>();
        listAdapter = new DeviceThreeMapListAdapter(mapList);
        rvList.setAdapter(listAdapter);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));

        // Only clicks on a row's child views are handled, and the tapped row is forwarded to the
        // presenter.
        listAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            IgsMapData igsMapData = listAdapter.getItem(position);
            mPresenter.onItemClick(igsMapData);

        });

    }

    @Override
    protected void initData() {
        super.initData();
        // The service is initialised before the list is requested; the loading view is set right
        // after the request.
        mPresenter.initService(this);

        mPresenter.getMapList();
        showLoading();
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        // The loading view is used as the empty view, so it shows only while the adapter holds no
        // rows.
        listAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View v) {
        super.onErrorViewClick(v);
    }

    @Override
    public void showGetMapList(List<IgsMapData> mapDataList) {
        // Clearing first makes a repeated result replace the rows instead of appending duplicates.
        listAdapter.getData().clear();
        listAdapter.addData(mapDataList);

    }

    @Override
    public void updateDeviceMapList(ArrayList<DeviceMapData> deviceMapList) {
        // Does nothing when either list is null or empty, so device data arriving before the map
        // list is dropped.
        if (deviceMapList != null && deviceMapList.size() > 0 && listAdapter.getData().size() > 0) {
            for (DeviceMapData deviceMapData : deviceMapList) {
                for (IgsMapData igsMapData : listAdapter.getData()) {
                    // Example: a row with verCode 3 and a device version of 2 gets update=true;
                    // equal versions give update=false. Both cases set has=true, and rows with no
                    // matching area keep their old flags.
                    if (deviceMapData.getAreaId().equals(igsMapData.getCode())) {

                        if (igsMapData.getVerCode() > deviceMapData.getVersion()) {
                            //需要更新
                            igsMapData.setUpdate(true);
                            igsMapData.setHas(true);
                        } else {
                            //不需要更新
                            igsMapData.setUpdate(false);
                            igsMapData.setHas(true);
                        }

                        // Only the first row with a matching code is changed, so codes are treated
                        // as unique.
                        break;
                    }
                }
            }

            // One full refresh after all matches, rather than one per row.
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void updateProgress(ArrayList<DeviceMapData> deviceMapList) {
        LogUtil.e(TAG,"updateProgress");
        // Unlike updateDeviceMapList, this needs a non-null list.
        for (DeviceMapData deviceMapData : deviceMapList) {
            for (int i = 0; i < listAdapter.getData().size(); i++) {
                if (deviceMapData.getAreaId().equals(listAdapter.getData().get(i).getCode())) {
                    // Example: progress 45 sets 45 and notifies with payload "1" rather than a
                    // full rebind; progress 100 or more is stored as 100, the item type becomes 0
                    // and the row is fully rebound.
                    if (deviceMapData.getProgress() < 100) {
                        listAdapter.getData().get(i).setProgress(deviceMapData.getProgress());
                        listAdapter.notifyItemChanged(i,"1");
                    } else {
                        //到100，已完成，应该设为可以删除
                        listAdapter.getData().get(i).setProgress(100);
                        listAdapter.getData().get(i).setItemType(0);
                        listAdapter.notifyItemChanged(i);
                    }
                    break;
                }
            }
        }
    }

    @Override
    public void updateItemType(IgsMapData igsMapData, int itemType) {
        if (igsMapData != null) {
            LogUtil.e(TAG,"updateItemType");
            for (int i = 0; i < listAdapter.getData().size(); i++) {
                if (igsMapData.getCode().equals(listAdapter.getData().get(i).getCode())) {
                    // Any type switch also resets progress to 0.
                    listAdapter.getData().get(i).setProgress(0);
                    listAdapter.getData().get(i).setItemType(itemType);
                    listAdapter.notifyItemChanged(i);
                    break;
                }
            }
        }
    }

    @Override
    public void showEmptyView() {

        // A view can have only one parent, so emptyView is detached before it is handed to the
        // adapter; removeAllViews also removes any siblings in that parent.
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }

        tvLoadEmpty.setText(getString(R.string.device_three_map_empty));

        listAdapter.setEmptyView(emptyView);
    }

    @Override
    public void closeLoadingDialog() {
        super.closeCustomLoadingDialog();
    }

    @Override
    public void showLoadingDialog(String msg) {
        super.showCustomLoadingDialog(msg);
    }

    @Override
    public void showLongSnack(String msg) {
        super.showSnackBarLong(rvList, msg);
    }

    @Override
    public void showError() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mPresenter.onDestroy(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is consumed only while a task runs; otherwise default handling closes
            // the screen.
            if (mPresenter.isHasTask()) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Same check as the back key, for a view click.
     */
    public void back(View view) {
        if (mPresenter.isHasTask()) {
            showExitDialog();
            return;
        }
        finish();
    }

    private void showExitDialog() {
        QMUIDialog.MessageDialogBuilder mBuild = new QMUIDialog.MessageDialogBuilder(this);

        mBuild.setTitle("温馨提示")
                .setMessage("正在下载地图，退出可能导致地图下载失败，确定退出吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    finish();
                }).create().show();
    }
}
