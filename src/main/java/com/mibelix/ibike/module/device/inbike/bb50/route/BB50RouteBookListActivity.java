/*
 * Shows the route books stored on a BB50 bike device and lets the user open or delete them.
 * onStart starts and binds the device service. ensureServiceAndConnectorReady then polls every 200
 * ms until the service exposes its BLE connector. Once it does, it caches that connector,
 * registers listener on it and asks the device for its route-book IDs. listener joins the returned
 * IDs into a comma-separated string and hands it to the presenter, and updateList replaces the
 * rows. Tapping a row opens BBXFitSegmentDialog with request code 100, and currentIndex carries
 * the tapped row into onActivityResult and onDeleteRouteBookResult.
 */
package com.mibelix.ibike.module.device.inbike.bb50.route;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bb35.BB35RouteBookListContract;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.bb35.route.adapter.BB35RouteBookAdapter;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bbx.BBXFitSegmentDialog;
import com.mibelix.ibike.module.device.inbike.listener.BB35BleListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.routebook.bean.RouteBook;
import com.mibelix.ibike.presenter.device.bb35.BB35RouteBookListPresenter;
import com.mibelix.ibike.ui.widgets.mall.SpaceItemDecoration;
import com.mibelix.ibike.util.LogUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

public class BB50RouteBookListActivity extends BaseMvpCompatActivity<BB35RouteBookListContract.AbstractBB35RouteBookListPresenter> implements BB35RouteBookListContract.IBB35RouteBookListView {
    
    @BindView(R.id.route_none_text)
    TextView segmentNoneTipView;
    @BindView(R.id.route_view)
    RecyclerView routeBookView;
    
    private static final String TAG = "BB50RouteBookListActivity";
    /**
     * Upper bound on service polls; at one poll every 200 ms this allows about 20 × 200 = 4000 ms
     * of waiting before giving up.
     */
    private static final int SERVICE_BIND_MAX_RETRY = 20;
    
    private BikeBleDeviceService deviceService;
    /**
     * Stays -1 until a row is tapped; showClickDialog sets it and both the dialog result and the
     * delete result act on the row at this index.
     */
    private int currentIndex = -1;
    private String deviceSn,deviceType;
    private BB50Connector bb50Connector;
    private int serviceBindRetryCount = 0;

    // 添加Handler用于延迟任务
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private BB35RouteBookAdapter bookAdapter;

    @Override
    public BasePresenter initPresenter() {
        return BB35RouteBookListPresenter.newInstance(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bb35_route_book_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            deviceSn = extras.getString("sn");
            deviceType = extras.getString("deviceType");
        }
        initRecyclerView();
        showCustomLoadingDialog();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending ensureServiceAndConnectorReady retry so it cannot run after
        // destruction.
        mainHandler.removeCallbacksAndMessages(null);
        // The listener is cleared only if it is still this screen's, so a listener set later by
        // another screen keeps working.
        if (bb50Connector != null && bb50Connector.getCurrentListener() == listener) {
            bb50Connector.setListener(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        BikeServiceManager.getInstance().startAndBind(this,deviceType);
        // Cancels retries left over from an earlier start before the count is reset, so only one
        // polling chain runs at a time.
        mainHandler.removeCallbacksAndMessages(null);
        serviceBindRetryCount = 0;
        ensureServiceAndConnectorReady();
    }

    /**
     * Once a connector is cached, each later start only re-registers the listener and re-reads the
     * list. Otherwise it takes the connector from the bound service and caches it only when it is
     * a BB50Connector; any other type stops polling with an error toast.
     */
    private void ensureServiceAndConnectorReady() {
        if (bb50Connector != null) {
            if (listener != null) bb50Connector.setListener(listener);
            bb50Connector.getRouteBookList();
            return;
        }
        deviceService = BikeServiceManager.getInstance().getService();
        if (deviceService != null && deviceService.getBleConnector() != null) {
            if (deviceService.getBleConnector() instanceof BB50Connector) {
                bb50Connector = (BB50Connector) deviceService.getBleConnector();
                bb50Connector.setListener(listener);
                bb50Connector.getRouteBookList();
            } else {
                LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
                closeCustomLoadingDialog();
                showLongToast("连接器类型异常，请返回重试");
            }
        } else {
            // Post-increment lets counts 0 to 19 pass, giving 20 retries. The count is reset
            // in onStart, so each start gets its own retries.
            if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
                // 绑定服务需要时间，每200ms重试一次
                mainHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
            } else {
                LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
                closeCustomLoadingDialog();
                showLongToast("服务绑定超时，请返回重试");
            }
        }
    }

    private void initRecyclerView() {
        // The adapter starts empty; rows arrive only through updateList.
        bookAdapter = new BB35RouteBookAdapter(R.layout.item_fit_route_book,new ArrayList<RouteBook>(),this);
        routeBookView.setLayoutManager(new LinearLayoutManager(this));
        routeBookView.addItemDecoration(new SpaceItemDecoration(10));
        routeBookView.setAdapter(bookAdapter);
        bookAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RouteBook routeBook = (RouteBook) adapter.getItem(position);
                // The string routebookId is parsed to an int and then sent as both segmentId and
                // segmentCode, so the dialog can hand the same ID back on delete.
                showClickDialog(position,Integer.parseInt(routeBook.getRoutebookId()));
            }
        });
    }

    private void showClickDialog(int position, int segmentId) {
        // Remembered so the later result callbacks know which row was meant.
        currentIndex = position;
        Intent intent = new Intent(this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", segmentId);
        bundle.putLong("segmentCode", segmentId);
        bundle.putBoolean("showDelete",true);
        bundle.putBoolean("routeBook",true);
        intent.putExtras(bundle);
        // Request code 100 is the only one onActivityResult handles.
        startActivityForResult(intent,100);
    }

    /**
     * 搜索路线书
     */
    public void toSearchRouteBook(View view) {
        // Passes on the same sn and deviceType this screen received.
        Intent intent = new Intent(this, BB50SearchRouteBookListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("sn", deviceSn);
        bundle.putString("deviceType", deviceType);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void onClickBack(View view) {
        finish();
    }

    @Override
    public void updateList(List<RouteBook> list) {
        // Clearing first makes this a replace rather than an append, so an empty list leaves no
        // rows.
        bookAdapter.getData().clear();
        bookAdapter.addData(list);
        bookAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.e("BB50RouteBookListActivity","requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Result 1 opens details for the remembered row. Result 4 reads segmentCode back (default
        // -1) and sends it to the device as a string; the outcome arrives in
        // onDeleteRouteBookResult.
        if (requestCode == 100) {
            if (resultCode == 1) {
                mPresenter.toRouteBookInfo(bookAdapter.getItem(currentIndex));
            } else if (resultCode == 4) {
                long segmentId = data.getLongExtra("segmentCode",-1);
                if (bb50Connector != null) bb50Connector.deleteRouteBook(String.valueOf(segmentId));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Field initializers run during construction, so this is set before onStart first registers
     * it.
     */
    final BB35BleListener listener = new BB35BleListener() {
        @Override
        public void onReadRouteBookList(List<Long> list) {
            list.stream().forEach(e->{
                LogUtil.e(TAG, "ID:" + e);
            });
            if (!list.isEmpty()) {
                segmentNoneTipView.setVisibility(View.GONE);
                // IDs are joined with commas, for example [12, 7, 30] becomes "12,7,30", which is
                // the form passed to the presenter.
                StringBuilder sb = new StringBuilder();
                for (Long id: list) {
                    if (sb.length() > 0) sb.append(",");
                    sb.append(id);
                }
                LogUtil.e(TAG, "onReadSegmentList-----获取到设备的条目:" + list.size()+",当前列表:"+sb);
                mPresenter.getRouteBookList(mContext, sb.toString());
            } else {
                // An empty device list clears any old rows and shows the empty-state text.
                updateList(new ArrayList<>());
                segmentNoneTipView.setVisibility(View.VISIBLE);
            }
            // Runs in both branches, so the loading dialog from initView closes once the first
            // list arrives.
            closeCustomLoadingDialog();
        }

        @Override
        public void onDeleteRouteBookResult(boolean result,int errorCode) {
            if (result) {
                // The row is removed locally first, then the list is re-read from the device to
                // resync with it.
                bookAdapter.remove(currentIndex);
                showShortToast("删除成功");
                if (bb50Connector != null) bb50Connector.getRouteBookList();
            } else {
                showLongToast("删除失败,errorCode:" + errorCode);
            }
            // Checked after either outcome, so the empty-state text appears once the last row is
            // gone.
            if (bookAdapter.getItemCount() == 0) segmentNoneTipView.setVisibility(View.VISIBLE);
        }
    };
}
