/*
 * Shows the route books stored on the connected device and lets the user delete one or start
 * navigation with it. The presenter is started in initData and reports back through the view
 * callbacks, which fill the adapter or swap its empty view between loading, error and empty
 * states. Row buttons open a confirmation dialog, and only its confirm action calls the presenter.
 * A delete records its row in currentPosition so that onDeleteRoutePlanFileSuccess can remove that
 * row. The top bar's right button opens a sheet for entering a route book number or opening the
 * user's own route books.
 */
package com.mibelix.ibike.module.device.inbike.three;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.three.DeviceThreeRouteBookContract;
import com.mibelix.ibike.module.device.inbike.three.adapter.DeviceThreeRouteBookAdapter;
import com.mibelix.ibike.module.routebook.bean.SimpleRouteBook;
import com.mibelix.ibike.presenter.device.DeviceThreeRouteBookPresenter;
import com.mibelix.ibike.ui.widgets.journal.WrapContentLinearLayoutManager;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.customview.BikeBottomSheet;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.util.ArrayList;

/**
 * 盘码表上的路书列表<br>
 */
public class DeviceThreeRouteBookActivity extends BaseMvpCompatActivity<DeviceThreeRouteBookContract.AbstractDeviceThreeRouteBookPresenter> implements DeviceThreeRouteBookContract.IDeviceThreeRouteBookView {

    @BindView(R.id.bike_top_bar)
    BikeTopBar topBar;
    @BindView(R.id.rv_list)
    RecyclerView rvList;

    /**
     * Created in initView; every later view callback works on this adapter and its backing list.
     */
    private DeviceThreeRouteBookAdapter routeBookAdapter;
    /**
     * Index of the row whose delete button was tapped, or -1 for none. It is set as soon as the
     * button is tapped, before the dialog is confirmed, and is read by
     * onDeleteRoutePlanFileSuccess.
     */
    private int currentPosition = -1;
    /**
     * Stays 0 when the intent has no extras. It is handed to the adapter when the adapter is
     * built.
     */
    private int deviceMcuVersion = 0;

    @Override
    public BasePresenter initPresenter() {
        return DeviceThreeRouteBookPresenter.newInstance();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.device_three_activity_route_book;
    }

    @Override
    protected void initParam() {
        super.initParam();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Bundle.getInt returns 0 when the key is absent.
            deviceMcuVersion = bundle.getInt("deviceMcuVersion");
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        ArrayList<SimpleRouteBook> routeBookDataList = new ArrayList<>();
        // The adapter starts with an empty list; showRouteBookList fills it later.
        routeBookAdapter = new DeviceThreeRouteBookAdapter(R.layout.device_three_item_route_book, routeBookDataList, this, deviceMcuVersion);
        rvList.setAdapter(routeBookAdapter);
        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));
        //删除或者开始导航
        routeBookAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final SimpleRouteBook simpleRouteBook = routeBookAdapter.getItem(position);
            // Clicks for which the adapter returns no item are ignored.
            if (simpleRouteBook != null) {
                if (view.getId() == R.id.btn_route_book_down) {
                    currentPosition = position;
                    onDeleteClick(simpleRouteBook);
                } else if (view.getId() == R.id.btn_route_book_navi) {
                    onNaviClick(simpleRouteBook);
                }
            }
        });
        topBar.setOnTopBarClickListener(new BikeTopBar.OnTopBarClickListener() {
            @Override
            public void onTopBarLeftClick(View view) {
                finish();
            }

            @Override
            public void onTopBarRightClick(View view) {
                showPopupWindow();
            }
        });
    }

    /**
     * 用该路书进行导航
     */
    private void onNaviClick(SimpleRouteBook simpleRouteBook) {
        // Cancel only dismisses the dialog; the presenter is called only from the confirm action.
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定用该路书进行导航吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mPresenter.onNaviClick(simpleRouteBook);
                }).create().show();

    }

    private void onDeleteClick(SimpleRouteBook simpleRouteBook) {
        new QMUIDialog.MessageDialogBuilder(this)
                .setTitle("提示")
                .setMessage("确定删除码表路书吗？")
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    dialog.dismiss();
                    mPresenter.onDeleteClick(simpleRouteBook);
                }).create().show();

    }

    @Override
    protected void initData() {
        super.initData();
        // Puts the loading view in the list's empty slot before the presenter starts. It stays
        // there until showRouteBookList, showNetworkError or showEmptyView replaces it.
        showLoading();
        mPresenter.initService(this);
    }

    @Override
    public void showRouteBookList(final ArrayList<SimpleRouteBook> dataList) {
        // Replaces the rows rather than appending: the adapter's backing list is cleared, then the
        // new items are added.
        routeBookAdapter.getData().clear();
        routeBookAdapter.addData(dataList);
    }

    @Override
    protected void showLoading() {
        if (mAnimation != null) {
            mAnimation.start();
        }
        routeBookAdapter.setEmptyView(loadingView);
    }

    @Override
    protected void onErrorViewClick(View view) {
        if (mPresenter != null) {
            // Retry from the error view asks the presenter to read the list again. The null check
            // covers a click that arrives before a presenter exists.
            mPresenter.readRoutePlanList();
        }
    }

    @Override
    public void showNetworkError(final String errorMessage) {
        // errorView is reused across calls, so it is first detached from any earlier parent.
        // Android refuses to add a view that already has a parent. removeAllViews also clears any
        // other children of that parent.
        ViewGroup parent = (ViewGroup) errorView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvErrorView.setText(errorMessage);
        routeBookAdapter.setEmptyView(errorView);
    }

    @Override
    public void showEmptyView() {
        ViewGroup parent = (ViewGroup) emptyView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        tvLoadEmpty.setText(getResources().getString(R.string.device_three_route_booke_list_empty));
        imgEmpty.setImageResource(R.drawable.icon_vector_device_three_route_book_empty);
        routeBookAdapter.setEmptyView(emptyView);
    }

    @Override
    public void closeLoadingDialog() {
        closeCustomLoadingDialog();
    }

    @Override
    public void showLoadingDialog(final String msg) {
        showCustomLoadingDialog(msg);
    }

    /**
     * 展示菜单操作页面
     */
    public void showPopupWindow() {
        BikeBottomSheet.BottomListSheetBuilder builder = new BikeBottomSheet.BottomListSheetBuilder(this);
        // Item order defines the positions handled below: 0 asks for a route book number, 1 opens
        // the user's own route books.
        builder.addItem(getString(R.string.device_three_route_booke_number));
        builder.addItem(getString(R.string.device_three_route_booke_my));
        builder.setOnSheetItemClickListener((dialog, itemView, position, tag) -> {
            dialog.dismiss();
            switch (position) {
                case 0:
                    onInputRouteBookId();
                    break;
                case 1:
                    mPresenter.goToRouteBookMyActivity();
                    break;
                default:
                    break;
            }
        });
        builder.build().show();
    }

    /**
     * 输入路书编号
     */
    private void onInputRouteBookId() {
        QMUIDialog.EditTextDialogBuilder builder = new QMUIDialog.EditTextDialogBuilder(this);
        builder.setTitle("请输入路书编号")
                .setInputType(InputType.TYPE_CLASS_NUMBER)
                .addAction("取消", (dialog, index) -> dialog.dismiss())
                .addAction(0, "确定", QMUIDialogAction.ACTION_PROP_NEGATIVE, (dialog, index) -> {
                    // Checks run in order: empty, then non-numeric, then shorter than 4
                    // characters. For example "123" passes the first two checks, fails the length
                    // check and leaves the dialog open; "1234" dismisses it and goes to the
                    // presenter.
                    String inputRouteBookId = builder.getEditText().getText().toString();
                    if (StringUtil.isEmpty(inputRouteBookId)) {
                        showShortToast("请输入路书编号");
                        return;
                    }
                    if (!StringUtil.isNumber(inputRouteBookId)) {
                        showShortToast("只能输入数字");
                        return;
                    }
                    if (inputRouteBookId.length() < 4) {
                        showShortToast("请输入正确的路书编号");
                        return;
                    }
                    dialog.dismiss();
                    mPresenter.onInputRouteBookId(inputRouteBookId);
                }).show();
    }

    @Override
    public void onDeleteRoutePlanFileSuccess() {
        // The range check skips an index that is still -1 or that no longer fits the list, for
        // example after a refresh shortened it.
        if (currentPosition > -1 && currentPosition < routeBookAdapter.getData().size()) {
            routeBookAdapter.getData().remove(currentPosition);
            routeBookAdapter.notifyItemRemoved(currentPosition);
        }
        // Once the last row is removed, the empty state is shown instead of a blank list.
        if (routeBookAdapter.getData().size() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showSnackBar(final String message) {
        showSnackBarLong(rvList, message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results are passed to the presenter, which handles them.
        mPresenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is told to release its resources after the base class has run its own
        // teardown.
        mPresenter.onDestroy(this);
    }

    @Override
    public void showLoadMoreError() {
    }

    @Override
    public void showNoMoreData() {
    }
}
