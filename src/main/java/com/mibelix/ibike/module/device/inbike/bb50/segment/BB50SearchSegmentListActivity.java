/*
 * Lists segments for a BB50 device, as nearby and recommended, subscribed or search results, and
 * sends a chosen segment to the device as an encoded FIT file. Page loads go through the
 * presenter, which answers through updateList and onLoadFinish. index, isRefresh and listType are
 * shared by the refresh, load-more, search and reload paths and decide which page is requested and
 * whether the results replace or extend the adapter. Tapping an item stores it in
 * currentClickSegment and opens an options dialog, whose result leads to the detail view or to
 * sending. Sending needs bb50Connector, which onStart takes from the bound service with polling
 * retries, and the connector's listener feeds progress, success or failure into a progress dialog.
 */
package com.mibelix.ibike.module.device.inbike.bb50.segment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseMvpCompatActivity;
import com.mibelix.ibike.base.view.BasePresenter;
import com.mibelix.ibike.contract.device.bbx.BBXSegmentListContract;
import com.mibelix.ibike.module.device.deviceConnector.BaseConnector;
import com.mibelix.ibike.module.device.deviceConnector.bb50Connector.BB50Connector;
import com.mibelix.ibike.module.device.inbike.adapters.FitSegmentListAdapter;
import com.mibelix.ibike.module.device.inbike.bb50.manager.BikeServiceManager;
import com.mibelix.ibike.module.device.inbike.bbx.BBXFitSegmentDialog;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
import com.mibelix.ibike.module.device.service.BikeBleDeviceService;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.fitencode.FitEncodeHelper;
import com.mibelix.ibike.presenter.device.bbx.BBXSegmentListPresenter;
import com.mibelix.ibike.service.SegmentMatch;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.util.Date;
import java.util.List;

public class BB50SearchSegmentListActivity extends BaseMvpCompatActivity<BBXSegmentListContract.AbstractBBXSegmentListPresenter>
        implements BBXSegmentListContract.IBBXSegmentListView, FitSegmentListAdapter.SegmentListOnClick {
    private static final String TAG = "BB50SearchSegmentListActivity";

    @BindView(R.id.segment_xlistview)
    XListView xListView;
    @BindView(R.id.segment_edit_msg)
    EditText searchSegmentInput;
    @BindView(R.id.segment_center_img)
    ImageView centerImg;
    @BindView(R.id.segment_center_text)
    TextView centerText;

    /**
     * Decides in updateList whether the next response replaces the list (true) or is appended to
     * it (false).
     */
    private boolean isRefresh = true;
    /**
     * Next page to request: reset to 0 on refresh, search and reload, and advanced by one in
     * updateList each time the server reports more data.
     */
    private int index = 0;
    private String geohash = "";
    /**
     * Selects the header and the list kind passed to the presenter: 0 is nearby and recommended, 1
     * is subscribed, and any other value shows the search-results header (search uses 3).
     */
    private int listType = 0;
    private int currentIndex;
    /**
     * Kept between onItemClick and the dialog result so the send path and the success callback
     * know which segment is meant; the track and coding type from the match are written into this
     * object before encoding.
     */
    private Segment currentClickSegment;
    FitSegmentListAdapter segmentListAdapter;
    private BikeBleDeviceService deviceService;
    private BB50Connector bb50Connector;
    private ProgressDialog progressDialog;
    String searchString;
    private SegmentMatchService segmentMatchService;
    private String deviceType;
    private String deviceSn; // 设备SN
    
    // Service绑定重试相关
    private static final int SERVICE_BIND_MAX_RETRY = 20; // 最大重试次数（4秒/200ms）
    /**
     * Counts polling attempts across calls to ensureServiceAndConnectorReady; it is only ever
     * incremented, so the retry budget covers the activity's whole life.
     */
    private int serviceBindRetryCount = 0;
    /**
     * Main-looper handler so retries run on the UI thread and can all be dropped together in
     * onDestroy.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public BasePresenter initPresenter() {
        return BBXSegmentListPresenter.newInstance(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Binding is requested on every start, and the lookup right after it may find no service
        // yet, which is why ensureServiceAndConnectorReady polls.
        BikeServiceManager.getInstance().startAndBind(this, deviceType);
        ensureServiceAndConnectorReady();
        segmentMatchService = SegmentMatchService.getInstance(this);
    }

    /**
     * 确保Service和Connector已就绪，如果未就绪则延迟重试
     */
    private void ensureServiceAndConnectorReady() {
        // 如果 connector 已经就绪，直接设置 listener
        if (bb50Connector != null) {
            // On a later onStart the connector is kept and only the listener is set again, so
            // callbacks keep reaching this screen.
            bb50Connector.setListener(listener);
            return;
        }

        // 尝试获取 Service
        deviceService = BikeServiceManager.getInstance().getService();
        
        // Both the service and its connector must exist; otherwise the check is scheduled again.
        if (deviceService != null && deviceService.getBleConnector() != null) {
            if (deviceService.getBleConnector() instanceof BB50Connector) {
                bb50Connector = (BB50Connector) deviceService.getBleConnector();
                bb50Connector.setListener(listener);
            } else {
                // A connector of another type cannot be cast to BB50Connector, so the screen
                // reports it and closes instead.
                LogUtil.e(TAG, "Unexpected connector type: " + deviceService.getBleConnector().getClass().getName());
                showLongToast("连接器类型异常，请返回重试");
                finish();
            }
        } else {
            // Service 或 Connector 未就绪，延迟重试
            if (serviceBindRetryCount++ < SERVICE_BIND_MAX_RETRY) {
                mainHandler.postDelayed(this::ensureServiceAndConnectorReady, 200);
            } else {
                LogUtil.e(TAG, "BikeBleDeviceService bind timeout");
                showLongToast("服务绑定超时，请返回重试");
                finish();
            }
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Extras are read first so geohash, listType and deviceType are set before the list and
        // its listeners use them.
        initParams();
        initStatus();
        initXlistview();
    }

    private void initParams() {
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // A missing key leaves geohash and deviceType null rather than an empty string, and
            // listType 0.
            geohash = bundle.getString("geohash");
            listType = bundle.getInt("type");
            deviceType = bundle.getString("deviceType");
            deviceSn = bundle.getString("sn");
        }
        initTypeLayout();
        // Only the ENTER key-down starts a search; returning false lets the EditText still handle
        // the key normally.
        searchSegmentInput.setOnKeyListener((view, i, keyEvent) -> {
            if (i == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                goSearch();
            }
            return false;
        });
        searchSegmentInput.setFocusable(true);
        searchSegmentInput.setFocusableInTouchMode(true);
        searchSegmentInput.requestFocus();
    }

    /**
     * 初始化状态栏
     */
    private void initStatus() {
        // On API 35 and above the placeholder view is sized to the real status bar height; on
        // older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            layoutParams.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(layoutParams);
        }
    }

    private void initTypeLayout(){
        // Types 0 and 1 have their own headers; every other value, including the search type 3,
        // falls to the search-results header.
        if(listType == 0){
            centerImg.setBackgroundResource(R.drawable.segment_location);
            centerText.setText("附近和推荐");
        }else if(listType == 1){
            centerImg.setBackgroundResource(R.drawable.activity_fit_segment_sub);
            centerText.setText("已收藏赛段");
        }else{
            centerImg.setBackgroundResource(R.drawable.segment_search_result);
            centerText.setText("搜索结果");
        }
    }

    private void initXlistview() {
        segmentListAdapter = new FitSegmentListAdapter(getActivity());
        segmentListAdapter.setOnSegmentClickListener(this);
        xListView.setAdapter(segmentListAdapter);
        // Load-more stays off until updateList sees a response whose hasmore is not "NO".
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 20));
        xListView.setCacheColorHint(0);
        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {
                // 下拉列表刷新
                isRefresh = true;
                index = 0; // 刷新时，index置0
                // Pull-to-refresh always switches to list type 1 and reloads from page 0, whatever
                // list was shown before, search results included.
                listType = 1;
                getSegmentListData(index, false, true, listType);
            }

            @Override
            public void onLoadMore() {
                // 向上添加数据
                isRefresh = false;
                // Requests the page held in index with the current type through getSegmentList, so
                // after a search this path passes type 3 and geohash rather than calling
                // getSearchSegmentData.
                getSegmentListData(index, false, true, listType);
            }
        });
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
    }

    public void goSearch() {
        String searchs = searchSegmentInput.getText().toString().trim();
        // Blank or whitespace-only input does nothing and keeps the current list.
        if (StringUtil.isEmpty(searchs)) {
            return;
        } else {
            searchString = searchs;
            listType = 3;
            // Search restarts from the first page and replaces the current list.
            index = 0;
            isRefresh = true;
            // Search bypasses getSegmentListData and sends only the page, a no-loading-view flag
            // and the text, without geohash.
            mPresenter.getSearchSegmentData(index , false ,searchString);
            // 隐藏输入法窗体
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(searchSegmentInput.getWindowToken(), 0);
            }
        }
    }

    private void getSegmentListData(int pageIndex, boolean isShowLoadingView, boolean isAutoDisMiss, int type) {
        // Always adds the current geohash to the request.
        mPresenter.getSegmentList(pageIndex,isShowLoadingView,isAutoDisMiss,type,geohash);
    }

    public void onClickBack(View view){
        finish();
    }

    @Override
    public void updateList(List<Segment> routebookInfoList,String hasmore) {
        // Only the exact string "NO" ends paging; any other value, null included, counts as more.
        // For example, after a refresh with index 0, such a response moves index to 1, so the next
        // load-more asks for page 1.
        if ("NO".equals(hasmore)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
            index++;
        }

        // Refresh, search and reload replace the adapter's data; load-more appends to it.
        if(isRefresh){
            segmentListAdapter.setData(routebookInfoList);
        }else {
            segmentListAdapter.addData(routebookInfoList);
        }

        // The check uses the adapter's total, so an empty extra page after earlier results shows
        // no toast.
        if(segmentListAdapter.getCount() == 0){
            showLongToast("没有找到符合要求的赛段");
        }

        // Reapplied because onRefresh and getSegmentList may have changed listType since the
        // header was last set.
        initTypeLayout();
    }

    @Override
    public void onLoadFinish() {
        // xListView becomes null when the bindings are cleared, so a callback arriving after that
        // skips the list.
        if(xListView != null){
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    /**
     * 重新获取列表
     */
    @Override
    public void getSegmentList(){
        // Restarts from the first page and replaces the current list.
        index = 0;
        isRefresh = true;
        // Reload always returns to type 0, the nearby and recommended list, starting again from
        // the first page.
        listType = 0;
        getSegmentListData(index, false, true, listType);
    }

    @Override
    public void sendSendSegmentToDevice(SegmentMatch segmentMatch) {
        // All three must be set; if any is null the match is dropped with no send and no message.
        if(segmentMatch != null && currentClickSegment != null && bb50Connector != null ){
            LogUtil.e(TAG,"开始下发赛段- 赛段 id:"+segmentMatch.getRefRouteBookId()+",赛段名称:" +segmentMatch.getSegmentName());
            currentClickSegment.setTrack(segmentMatch.getTrack());
            currentClickSegment.setCodingType(segmentMatch.getCodingType());

            // An empty returned path means nothing is sent and no dialog is shown.
            String filePath = FitEncodeHelper.TestEncodeSegment2Fit(currentClickSegment);
            if(!StringUtil.isEmpty(filePath)){
                // 下发赛段
                bb50Connector.sendSegmentFile(String.valueOf(segmentMatch.getRefRouteBookId()),filePath,segmentMatch.getSegmentName());
                showFitSegmentProgressDialog();
            }
        }
    }

    private void showFitSegmentProgressDialog(){
        // 初始划ProgressDialog
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("下发赛段");
        progressDialog.setMessage("\n正在下发赛段，请勿退出");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Back is consumed by returning true, and setCancelable(false) blocks other dismissal, so
        // the dialog closes only through the success or failure callback or onDestroy.
        progressDialog.setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        progressDialog.setCancelable(false);
        progressDialog.create();
        progressDialog.show();
    }

    /**
     *
     * @param position item位置
     * @param segment 赛段
     */
    @Override
    public void onItemClick(int position, Segment segment) {

        currentIndex = position;
        currentClickSegment = segment;

        // Opens BBXFitSegmentDialog with the send button shown; request code 100 is the one
        // onActivityResult checks.
        Intent intent = new Intent(BB50SearchSegmentListActivity.this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", currentClickSegment.getSegmentId());
        bundle.putBoolean("isShowSend",true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    /**
     * Each callback moves its work onto the UI thread with runOnUiThread before touching the
     * dialog or showing a toast.
     */
    final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onSendSegmentSuccess(String segmentId) {
            LogUtil.d(TAG, "onSendSegmentSuccess");
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // 只有当前赛段没被订阅 执行订阅,已订阅了不需要做处理
                if(currentClickSegment != null && !currentClickSegment.isSubed()){
                    mPresenter.addSubSegment(currentClickSegment.getSegmentId()+"");
                }
                // The toast shows the segmentId passed by the connector, not the local segment id.
                showLongToast("下发赛段成功,赛段编号为:"+segmentId);
            });

        }

        @Override
        public void onSendSegmentFail(String segmentId, String message,int errorCode) {
            LogUtil.d(TAG, "onSendSegmentFail " + message+",errorCode:"+errorCode);
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // Codes 1 to 3 mean duplicate, no storage left and too many segments; any other
                // code only closes the dialog, with no message.
                switch (errorCode){
                    case 1:
                        // 赛段重复
                        showLongToast("赛段重复");
                        break;
                    case 2:
                        // 存储空间不足
                        showLongToast("存储空间不足");
                        break;
                    case 3:
                        // 超过赛段总数
                        showLongToast("超过赛段最大数量");
                        break;
                    default:
                        break;
                }
            });
        }

        @Override
        public void onSendSegmentProgress(String segmentId, int progress) {
            LogUtil.d(TAG, "onSendSegmentProgress " + progress + "%");
            runOnUiThread(() -> {
                if (progressDialog != null) {
                    // The value is used directly on the 0 to 100 scale set by setMax(100).
                    progressDialog.setProgress(progress);
                }
            });
        }
    };

    private void sendSegmentToDevice(long segmentId) {

        // 先下发赛段,如果device赛段信息不存在，再去同步赛段数据，没有就重新请求
        LogUtil.e(TAG,"开始下发赛段-");
        // The cached match is tried first, so a segment already matched is sent without a
        // presenter round trip.
        SegmentMatch segmentMatch = segmentMatchService.getSegmentMatch(segmentId);
        if(segmentMatch != null && currentClickSegment != null && bb50Connector != null ){
            currentClickSegment.setTrack(segmentMatch.getTrack());
            currentClickSegment.setCodingType(segmentMatch.getCodingType());

            String filePath = FitEncodeHelper.TestEncodeSegment2Fit(currentClickSegment);
            if(!StringUtil.isEmpty(filePath)){
                // 下发赛段
                bb50Connector.sendSegmentFile(String.valueOf(currentClickSegment.getRefRouteBookId()),filePath,currentClickSegment.getSegmentName());
                showFitSegmentProgressDialog();
            }
        }else {
            // Also taken when the connector or the clicked segment is missing, not only when no
            // cached match exists.
            mPresenter.getSegmentMatch(segmentId);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);

        // Only request 100 is handled, and only result codes 1 and 2; any other code, cancel
        // included, does nothing here.
        if(requestCode == 100){
            if(resultCode == 1){
                // segmentId comes from the dialog's extra; -1 is passed when it is absent.
                mPresenter.toSegmentInfo(data.getLongExtra("segmentId",-1));
            }else if(resultCode == 2){
                // 下发赛段

                // 先下发赛段,如果device赛段信息不存在，再去同步赛段数据，没有就重新请求
                sendSegmentToDevice(data.getLongExtra("segmentId", -1));
            }
        }
    }

    private BaseConnector getCurrentConnector() {
        return bb50Connector;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbx_search_segment_list;
    }

    @Override
    protected void onDestroy() {
        // Drops pending connector retries so ensureServiceAndConnectorReady cannot run, or finish
        // the screen, after destroy; the dialog is dismissed so its window does not outlive the
        // activity.
        mainHandler.removeCallbacksAndMessages(null);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

}
