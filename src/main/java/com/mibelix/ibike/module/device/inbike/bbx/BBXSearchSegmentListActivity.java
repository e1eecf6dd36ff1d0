/*
 * Shows a paged list of cycling segments and lets the user send a chosen segment to a bike device.
 * The list can hold nearby and recommended segments, saved segments or search results, and the
 * presenter fills it through updateList. Tapping a row opens BBXFitSegmentDialog. When that dialog
 * returns result code 2, the clicked segment gets its track and coding type from a SegmentMatch,
 * is encoded to a FIT file and is sent through the BB35 or BBX connector. The connector's listener
 * then drives the progress dialog. currentClickSegment links these steps: the click sets it, the
 * send fills and encodes it, and the success callback reads it.
 */
package com.mibelix.ibike.module.device.inbike.bbx;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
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
import com.mibelix.ibike.module.device.deviceConnector.bb35Connecotr.BB35Connector;
import com.mibelix.ibike.module.device.deviceConnector.bbxConnector.BBXConnector;
import com.mibelix.ibike.module.device.inbike.adapters.FitSegmentListAdapter;
import com.mibelix.ibike.module.device.inbike.listener.BaseBleServiceListener;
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

public class BBXSearchSegmentListActivity extends BaseMvpCompatActivity<BBXSegmentListContract.AbstractBBXSegmentListPresenter> implements BBXSegmentListContract.IBBXSegmentListView, FitSegmentListAdapter.SegmentListOnClick {
    private final static String TAG = "BBXSearchSegmentListActivity";
    /**
     * Chooses in updateList whether an arriving page replaces the adapter data (true) or is
     * appended to it (false).
     */
    private boolean isRefresh = true;
    /**
     * Page index sent to the presenter. Refresh and search reset it to 0, and updateList adds one
     * to it each time the result is not "NO".
     */
    private int index = 0;
    /**
     * Sent with every getSegmentList request. It is overwritten from the launch extras when they
     * are present.
     */
    private String geohash = "";
    @BindView(R.id.segment_xlistview)
    XListView xListView;
    @BindView(R.id.segment_edit_msg)
    EditText searchSegmentInput;
    @BindView(R.id.segment_center_img)
    ImageView centerImg;
    @BindView(R.id.segment_center_text)
    TextView centerText;
    /**
     * goSearch sets this to 3, onRefresh sets it to 1 and the presenter's getSegmentList callback
     * sets it to 0.
     */
    private int listType = 0;//0为附近和推荐，1为收藏列表，其他为搜索结果
    /**
     * Holds the last non-empty, trimmed query passed to the presenter.
     */
    String searchString;
    FitSegmentListAdapter segmentListAdapter;

    private String deviceSn;
    /**
     * The value "BB35" selects BB35Connector. Any other value, including null, selects
     * BBXConnector.
     */
    private String deviceType;
    private BB35Connector bb35Connector;
    private BBXConnector bbxConnector;
    private SegmentMatchService segmentMatchService;
    private String[] segmentCodes;
    private ProgressDialog progressDialog;
    /**
     * Set by onItemClick. The send path writes the track and coding type into it, and the success
     * callback reads its subscription flag.
     */
    private Segment currentClickSegment;
    private int currentIndex;

    /**
     * The callbacks touch views only inside runOnUiThread. They assume
     * showFitSegmentProgressDialog has already created progressDialog.
     */
    final BaseBleServiceListener listener = new BaseBleServiceListener() {
        @Override
        public void onSendSegmentSuccess(String segmentId) {
            //下发赛段成功
            LogUtil.d(TAG, "onSendSegmentSuccess");
            runOnUiThread(() -> {
                progressDialog.dismiss();
                // A segment that is not yet subscribed is subscribed through the presenter after a
                // successful send. setResult(5) then reports the send to the calling activity.
                if (!currentClickSegment.isSubed()){
                    mPresenter.addSubSegment("" + currentClickSegment.getSegmentId());
                }
                //加入赛段
                setResult(5);
                showLongToast("下发赛段成功,赛段编号为:" + segmentId);
            });
        }

        @Override
        public void onSendSegmentFail(String segmentId, String message, int errorCode) {
            //下发赛段失败
            LogUtil.d(TAG, "onSendSegmentFail " + message + ",errorCode:" + errorCode);
            runOnUiThread(() -> {
                progressDialog.dismiss();
                // Only codes 1, 2 and 3 show a toast (duplicate segment, storage full, too many
                // segments). Any other code just closes the dialog.
                switch (errorCode) {
                    case 1:
                        showLongToast("赛段重复");
                        break;
                    case 2:
                        showLongToast("存储空间不足");
                        break;
                    case 3:
                        showLongToast("超过赛段最大数量");
                        break;
                }
            });
        }

        @Override
        public void onSendSegmentProgress(String s, int pro) {
            //下发赛段进度
            LogUtil.d(TAG, "onSendSegmentProgress" + pro + "%");
            // The percentage is applied as-is against the dialog's maximum of 100.
            runOnUiThread(() -> progressDialog.setProgress(pro));
        }

        @Override
        public void onDeleteSegmentResult(boolean isSuccess, int errorCode) {

        }

        @Override
        public void onReadSegmentList(List<Long> ids) {

        }
    };

    @Override
    public BasePresenter initPresenter() {
        return BBXSegmentListPresenter.newInstance(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bbx_search_segment_list;
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Fetches the connector singleton that matches deviceType and attaches the listener on
        // every start, so that transfer callbacks reach this activity.
        if ("BB35".equals(deviceType)) {
            bb35Connector = BB35Connector.getInstance(getApplication());
            bb35Connector.setListener(listener);
        } else {
            bbxConnector = BBXConnector.getInstance(getApplication());
            bbxConnector.setListener(listener);
        }
        segmentMatchService = SegmentMatchService.getInstance(this);
    }

    @Override
    protected void initView(Bundle savestate) {
        super.initView(savestate);
        initParams();
        initStatus();
        initXlistview();
    }

    private void initParams(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            geohash = bundle.getString("geohash");
            listType = bundle.getInt("type");
            deviceType = bundle.getString("deviceType");
            deviceSn = bundle.getString("sn");
        }
        // Runs after the extras are read, so the header matches the listType that was passed in.
        initTypeLayout();

        searchSegmentInput.setOnKeyListener((view, keyCode, keyEvent) -> {
            // Only the Enter key-down starts a search. Returning false leaves the key event to its
            // default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_DOWN){
                goSearch();
            }
            return false;
        });
        searchSegmentInput.setFocusable(true);
        searchSegmentInput.setFocusableInTouchMode(true);
        searchSegmentInput.requestFocus();
    }

    private void initStatus(){
        // The placeholder view is sized to the status bar height only on VANILLA_ICE_CREAM or
        // later. On older versions it keeps its layout height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            View fakeStatusBarView = findViewById(R.id.fake_status_bar);
            int statusBarHeight =  ScreenUtil.getStatusBarHeight(this);
            ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) fakeStatusBarView.getLayoutParams();
            lp.height = statusBarHeight;
            fakeStatusBarView.setLayoutParams(lp);
        }
    }

    private void initTypeLayout(){
        if (listType == 0){
            centerImg.setBackgroundResource(R.drawable.segment_location);
            centerText.setText("附近和推荐");
        }else if (listType == 1){
            centerImg.setBackgroundResource(R.drawable.activity_fit_segment_sub);
            centerText.setText("已收藏赛段");
        }else {
            centerImg.setBackgroundResource(R.drawable.segment_search_result);
            centerText.setText("搜索结果");
        }
    }

    private void initXlistview() {
        segmentListAdapter = new FitSegmentListAdapter(getActivity());
        segmentListAdapter.setOnSegmentClickListener(this);
        xListView.setAdapter(segmentListAdapter);
        // Stays off until updateList receives a result other than "NO".
        xListView.setPullLoadEnable(false);
        xListView.setDividerHeight(ScreenUtil.dip2px(getActivity(), 20));
        xListView.setCacheColorHint(0);
        xListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // A pull-to-refresh always reloads the first page of list type 1, whatever list
                // was being shown before.
                isRefresh = true;
                index = 0;
                listType = 1;
                getSegmentListData(index, false, true, listType);
            }

            @Override
            public void onLoadMore() {
                // Requests the page at the current index and appends it, keeping the current
                // listType.
                isRefresh = false;
                getSegmentListData(index, false, true, listType);
            }
        });
        xListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
    }

    /**
     * Returns whichever connector field onStart filled in for this deviceType.
     */
    private BaseConnector getCurrentConnector(){
        if ("BB35".equals(deviceType)){
            return bb35Connector;
        }else {
            return bbxConnector;
        }
    }

    public void goSearch() {
        String name = searchSegmentInput.getText().toString().trim();
        // Empty or whitespace-only input is ignored. A search goes through getSearchSegmentData
        // and restarts at page 0.
        if (!StringUtil.isEmpty(name)){
            searchString = name;
            listType = 3;
            isRefresh = true;
            index = 0;
            mPresenter.getSearchSegmentData(index,false, searchString);
            // 隐藏软键盘
            ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchSegmentInput.getWindowToken(), 0);
        }
    }

    private void getSegmentListData(int index, boolean isShowLoading, boolean isUpdate,int type) {
        mPresenter.getSegmentList(index, isShowLoading, isUpdate, type, geohash);
    }

    // 处理返回事件
    public void onClickBack(View v) {
        finish();
    }

    /**
     * Example: after a refresh index is 0; a result other than "NO" raises it to 1 and enables
     * load-more, so the next onLoadMore requests page 1 and appends it. A "NO" result keeps the
     * index and turns load-more off.
     */
    @Override
    public void updateList(List<Segment> list, String result) {
        if ("NO".equals(result)) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(true);
            index++;
        }
        if (isRefresh) {
            segmentListAdapter.setData(list);
        } else {
            segmentListAdapter.addData(list);
        }
        // Checks the total shown in the adapter. An empty page appended to a non-empty list
        // therefore shows no toast.
        if(segmentListAdapter.getCount() == 0){
            showLongToast("没有找到符合要求的赛段");
        }
        // Refreshed here because onRefresh and goSearch change listType after launch.
        initTypeLayout();

    }

    @Override
    public void onLoadFinish() {
        // The binding's unbind sets xListView to null, so this late callback must check it first.
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    @Override
    public void getSegmentList() {
        // Switches to list type 0 but keeps the current index rather than resetting it.
        listType = 0;
        getSegmentListData(index, false, true, listType);
    }

    @Override
    public void sendSendSegmentToDevice(SegmentMatch match) {
        if (match != null) {
            LogUtil.e(TAG, "开始下发赛段- 赛段 id:" + match.getRefRouteBookId() + ",赛段名称:" + match.getSegmentName());
        }

        // The send is skipped if either the match or the clicked segment is null. The device id
        // and name come from the match here.
        if (match != null && currentClickSegment != null) {
            currentClickSegment.setTrack(match.getTrack());
            currentClickSegment.setCodingType(match.getCodingType());
            String fitFile = FitEncodeHelper.TestEncodeSegment2Fit(currentClickSegment);
            // An empty encoding result sends nothing and opens no progress dialog.
            if (!StringUtil.isEmpty(fitFile)){
                getCurrentConnector().sendSegmentFile(String.valueOf(match.getRefRouteBookId()), fitFile, match.getSegmentName());
                showFitSegmentProgressDialog();
            }
        }
    }

    private void showFitSegmentProgressDialog(){
        progressDialog = new ProgressDialog(this);//定义ProgressDialog
        progressDialog.setTitle("下发赛段");
        progressDialog.setMessage("\n正在下发赛段，请勿退出");
        progressDialog.setMax(100);
        progressDialog.setProgress(0);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The Back key is consumed and the dialog is not cancelable, so only the listener's
        // success or fail callbacks close it.
        progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent) {
                if (i == KeyEvent.KEYCODE_BACK){
                    return true;
                }
                return false;
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.create();
        progressDialog.show();
    }

    @Override
    public void onItemClick(int index, Segment segment) {
        // The result of the detail dialog comes back in onActivityResult under request code 100.
        currentIndex = index;
        this.currentClickSegment = segment;
        Intent intent = new Intent(this, BBXFitSegmentDialog.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", currentClickSegment.getSegmentId());
        bundle.putBoolean("isShowSend", true);
        intent.putExtras(bundle);
        startActivityForResult(intent, 100);
    }

    private void sendSegmentToDevice(long segmentId){
        LogUtil.e(TAG, "开始下发赛段-");
        // Uses the locally held match when there is one. When no match is found, the lookup is
        // handed to the presenter's getSegmentMatch instead.
        SegmentMatch match = segmentMatchService.getSegmentMatch(segmentId);

        if (match != null && currentClickSegment != null) {
            currentClickSegment.setTrack(match.getTrack());
            currentClickSegment.setCodingType(match.getCodingType());
            String fitFile = FitEncodeHelper.TestEncodeSegment2Fit(currentClickSegment);
            if (!StringUtil.isEmpty(fitFile)){
                // The device id and name come from the clicked segment here, not from the match.
                getCurrentConnector().sendSegmentFile(String.valueOf(currentClickSegment.getRefRouteBookId()), fitFile, currentClickSegment.getSegmentName());
                showFitSegmentProgressDialog();
            }
        }else {
            mPresenter.getSegmentMatch(segmentId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.e(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if (requestCode == 100){
            // Result 1 opens the segment's details and result 2 starts the send. Other result
            // codes are ignored, and a missing extra yields the id -1.
            if (resultCode == 1){
                long segmentId = data.getLongExtra("segmentId", -1);
                mPresenter.toSegmentInfo(segmentId);
            }else if (resultCode == 2){
                long segmentId = data.getLongExtra("segmentId", -1);
                sendSegmentToDevice(segmentId);
            }
        }
    }
}
