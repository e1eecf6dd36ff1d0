/*
 * Searches segments by keyword and lets the user favorite or unfavorite the results. When opened
 * in match mode, it can also match the top result against a ride record. initParam reads the mode,
 * the already-matched segment ids and the record id from the intent extras. goSearch sends the
 * keyword through SegmentService, and MyHandler fills the list; in match mode it takes the first
 * result as the match candidate. Favorite taps pass through a confirmation dialog to the service,
 * and SegmentHandler's reply updates the tapped row and SegmentMatchService's match data.
 * matchSegment checks the candidate before asking SegmentMatchService to match it to recordId.
 */
package com.mibelix.ibike.module.segment.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.segment.adapter.SegmentListAdapter;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.SegmentMatchListener;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.AppUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SegmentSearchActivity extends BaseActivity implements SegmentListAdapter.SegmentListOnClick {
    private final static String TAG = "SegmentSearchActivity";

    /**
     * Segments already matched to the record; matchSegment refuses a candidate found here. This is
     * null when the extra is absent.
     */
    private long[] segmentIds;

    /**
     * The record a match is made against; 0 when the extra is not passed.
     */
    private long recordId;

    private TextView noTipTextView;
    private XListView xlistview;
    private SegmentListAdapter mAdapter;
    /**
     * MyHandler increments this when the server reports more results. goSearch passes it on, but
     * the request built in getSegmentListData always asks for page "0".
     */
    private int index = 0;
    /**
     * MyHandler reads this to choose between replacing and appending rows. The shown code never
     * clears it, so each search result replaces the list.
     */
    private boolean isRefresh = true;
    private boolean isPrepared = false;
    private boolean isDataComplete = false;
    private User user;
    private UserService userService;
    private SegmentService segmentService;
    private SegmentHandler segmentHandler;
    /**
     * Row index of the last favorite tap, read when the server replies; -1 before any tap. A
     * second tap before the reply overwrites it.
     */
    private int operatePos = -1;
    /**
     * The func values the server echoes back; callback uses them to tell add replies from remove
     * replies.
     */
    final String AddSubSegment = "addSubSegment";
    final String RemoveSubSegment = "removeSubSegment";
    private boolean fromMatch=false;

    /**
     * Receives search replies. Favorite replies go to segmentHandler instead.
     */
    private Handler mHandler = new MyHandler(this);

    private EditText searchSegmentInput;

    private Button matchButton;

    /**
     * First row of the latest non-empty search result in match mode; null until such a search
     * returns.
     */
    private Segment matchSegment;

    String searchString;

    @Override
    protected void initParam() {

        // Without extras, fromMatch stays false, segmentIds stays null and recordId stays 0.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
            fromMatch = extras.getBoolean("fromMatch",false);
            segmentIds = extras.getLongArray("segmentIds");
            recordId =  extras.getLong("recordId",0);

        }

        LogUtil.e(TAG,"fromMatch："+fromMatch+",segmentIds:"+ Arrays.toString(segmentIds));



    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_segment_search;
    }

    @Override
    public void initData() {

        userService = new UserServiceImpl(AppUtils.getContext());
        user = userService.getCurrentUser();
        segmentService = new SegmentServiceImpl(this);
        segmentHandler = new SegmentHandler(this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        initStatus();


        searchSegmentInput = this.findViewById(R.id.search_segment_input);

        matchButton = this.findViewById(R.id.btn_match_segment);

        matchButton.setOnClickListener(view->matchSegment());

        // In match mode the input takes upper-case segment codes. Otherwise the match button is
        // hidden, and only match mode ever shows it again.
        if(fromMatch){
            searchSegmentInput.setHint("输入需要匹配的赛段路书编号");

            searchSegmentInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);

        } else {
            matchButton.setVisibility(View.GONE);
        }


        // Enter on key down starts a search. Returning false leaves the event to normal handling
        // too.
        searchSegmentInput.setOnKeyListener((view,keyCode,event)->{
            if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN){
                goSearch();
            }
            return false;
        });



        mAdapter = new SegmentListAdapter(this);
        mAdapter.setOnSegmentClickListener(this);
        xlistview = (XListView) findViewById(R.id.search_segment_xlistview);
        xlistview.setAdapter(mAdapter);
        // Both pull gestures start disabled; MyHandler turns pull-to-load on when the server
        // reports more results.
        xlistview.setPullLoadEnable(false);
        xlistview.setPullRefreshEnable(false);
        xlistview.setDividerHeight(0);
        xlistview.setCacheColorHint(0);

        noTipTextView = findViewById(R.id.search_segment_no_tip_textview);

        searchSegmentInput.setFocusable(true);
        searchSegmentInput.setFocusableInTouchMode(true);
        // Focus plus forced soft input open the keyboard as soon as the screen shows.
        searchSegmentInput.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.showSoftInput(searchSegmentInput, 0);

    }

    private void matchSegment() {

        // The checks run in order: a candidate must exist, must not be matched already, and must
        // be favorited if private. Example: with segmentIds {12, 40}, candidate 40 stops at the
        // second check.
        if(matchSegment == null){
            ToastUtils.showToast("请选择你要匹配的赛段");
            return;
        } else {
            if(segmentIds != null){
                for (long segmentId : segmentIds) {
                    if(segmentId == matchSegment.getSegmentId()){
                        ToastUtils.showToast("此赛段已匹配,请重新选择");
                        return;
                    }
                }
            }

        }

        // A private segment can only be matched once it is favorited. Favoriting the candidate's row
        // in match mode also updates matchSegment, so this check can then pass.
        if(matchSegment.getScope() == Segment.SegmentScopePrivate && !matchSegment.isSubed()){
            ToastUtils.showToast("请收藏此赛段");
            return;
        }

        // The listener is set on the shared service instance before the request so the result
        // reaches this screen. Status 0 means success; any other value is shown in the toast.
        SegmentMatchService segmentMatchService = SegmentMatchService.getInstance(this);
        segmentMatchService.setMatchListener(new SegmentMatchListener() {
            @Override
            public void matchSuccess(int status) {
                closeCustomLoadingDialog();
                if (status==0){
                    ToastUtils.showToast("匹配成功");
                }else {
                    ToastUtils.showToast("匹配失败："+status);
                }
            }

            @Override
            public void matchFail(String errorMsg) {
                closeCustomLoadingDialog();
                ToastUtils.showToast(errorMsg);
            }
        });

        segmentMatchService.matchSegment(recordId,matchSegment.getSegmentId());

    }


    private void initStatus() {
        // On API level 35 and above the fake bar gets the real status bar height. The cast needs a
        // LinearLayout parent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {

            View fakeStatusBar = findViewById(R.id.fake_status_bar);
            // 设置状态栏高度
            int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) fakeStatusBar.getLayoutParams();
            lp.height = statusBarHeight;
            fakeStatusBar.setLayoutParams(lp);
        }

    }

    @Override
    public void onFavoriteClick(int position, Segment model) {
        LogUtil.d(TAG, "onFavoriteClick" + model.getSegmentId());
        // Saves the row so updateSegmentSub can change that row when the server replies.
        operatePos = position;
        onFavoriteClick(model);

    }

    @Override
    public void onItemClick(int position, Segment model) {

        // Opens the detail screen with the tapped segment's id under "segmentId".
        Intent intent = new Intent(this, SegmentInfoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", model.getSegmentId());
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 按关键字搜索赛段
     * @param index
     * @param isRefresh
     */
    private void getSegmentListData(int index, boolean isRefresh,String searchString) {


        // A new service instance is made per search, and its reply goes to mHandler. The index
        // argument is not sent: page is fixed at "0", and isRefresh goes only to the service.
        SegmentService segmentService1 = new SegmentServiceImpl(SegmentSearchActivity.this);
        List<RequestParameter> requestParameters = new ArrayList<>();
        requestParameters.add(new RequestParameter("ton", user.getToken()));
        requestParameters.add(new RequestParameter("page", "0"));
        requestParameters.add(new RequestParameter("searchString", searchString));

        segmentService1.getSegmentsSearch(requestParameters,isRefresh,true,mHandler);



    }

    private static class MyHandler extends Handler {
        private final WeakReference<SegmentSearchActivity> mWeakReference;

        public MyHandler(SegmentSearchActivity activity) {
            mWeakReference = new WeakReference<SegmentSearchActivity>(activity);
        }


        @Override
        public void handleMessage(Message msg) {
            SegmentSearchActivity mActivity = mWeakReference.get();
            // A reply that arrives once the activity is gone or finishing is dropped, and the weak
            // reference keeps the handler from holding the activity.
            if (mActivity != null && !mActivity.isFinishing()) {

                String json =  (String) msg.obj;
                LogUtil.d(TAG, "json=" + json);
                mActivity.isDataComplete =true;

                // With a null obj nothing runs, not even onLoadFinish.
                if (json != null) {

                    try {

                        JSONObject obj = new JSONObject(json);
                        // getString throws JSONException for a missing key; the catch logs it and
                        // finally still ends loading. Because "more" is read before func is
                        // checked, an ok reply without it skips the rows.
                        String status = obj.getString("status");
                        String func = obj.getString("func");
                        if ("ok".equals(status)) {

                            // "NO" turns pull-to-load off. Any other value turns it on and
                            // advances index.
                            String hasMore = obj.getString("more");
                            if ("NO".equals(hasMore)) {
                                mActivity.xlistview.setPullLoadEnable(false);
                            } else {
                                mActivity.xlistview.setPullLoadEnable(true);
                                mActivity.index += 1;
                            }

                            if ("getSegmentsSearch".equals(func)) {
                                List<Segment> segments = JSON.parseArray(obj.getJSONArray("segments").toString(), Segment.class);
                                if (mActivity.isRefresh) {
                                    mActivity.mAdapter.setData(segments);
                                } else {
                                    mActivity.mAdapter.addData(segments);
                                }
                                // The empty tip follows the adapter's total count after the
                                // replace or append.
                                if (mActivity.mAdapter.getCount() == 0) {
                                    mActivity.noTipTextView.setVisibility(View.VISIBLE);
                                } else {
                                    mActivity.noTipTextView.setVisibility(View.GONE);
                                }


                                // In match mode the first result becomes the candidate and the
                                // match button appears. An empty result keeps the previous
                                // candidate.
                                if(!segments.isEmpty() && mActivity.fromMatch){

                                    mActivity.matchSegment = segments.get(0);
                                    mActivity.matchButton.setVisibility(View.VISIBLE);

                                }

                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        mActivity.onLoadFinish();
                    }

                }
            }
        }

    }


    private void onLoadFinish(){

        // The null check covers a reply arriving before initView has set the list.
        if(xlistview!=null) {
            xlistview.stopRefresh();
            xlistview.stopLoadMore();
            xlistview.setRefreshTime(new Date().toLocaleString());
        }
    }

    public void onFavoriteClick(Segment item) {
        String extra = "";
        // The scope-0 warning is shown only when removing, since extra is appended only to the
        // removal prompt.
        if (item.getScope() == 0) {
            extra = "移除后之后的记录将不再匹配该赛段";
        }
        String tip =  "将该赛段添加收藏吗?";
        if (item.isSubed()) {
            tip = "将该赛段移除收藏吗?"+ extra;
        }
        // The dialog cannot be cancelled by back or outside taps. Confirm checks isSubed again to
        // choose between remove and add.
        AlertDialog.Builder dialog = new AlertDialog.Builder(SegmentSearchActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        dialog.setTitle("提示");
        dialog.setMessage(tip);
        dialog.setCancelable(false);
        dialog.setPositiveButton("确定", (dialog1, which) -> {
            if (item.isSubed()) {
                toRemoveSubSegment(item);
            } else {
                toAddSubSegment(item);
            }
        });
        dialog.setNegativeButton("取消", (dialog12, which) -> dialog12.dismiss());
        dialog.show();

    }

    /**
     * 网络回掉消息处理
     */
    private static class SegmentHandler extends Handler {
        private WeakReference<SegmentSearchActivity> activityWeakReference;

        private SegmentHandler(SegmentSearchActivity mainActivity) {
            this.activityWeakReference = new WeakReference<>(mainActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            // This closes the loading dialog opened by toAddSubSegment or toRemoveSubSegment, so
            // it closes on every reply, failures included.
            SegmentSearchActivity mainActivity = activityWeakReference.get();
            if (mainActivity == null) {
                return;
            }
            mainActivity.closeCustomLoadingDialog();
            // A null obj is treated as a network failure.
            if (msg.obj == null) {
                mainActivity.showShortToast(mainActivity.getResources().getString(R.string.net_connect_error));
                return;
            }

            mainActivity.callback((String) msg.obj);
            super.handleMessage(msg);
        }
    }

    private void callback(String msg) {
        // An empty reply changes nothing beyond closing the dialog.
        if (!StringUtil.isEmpty(msg)) {
            try {
                JSONObject json = new JSONObject(msg);
                String status = json.getString("status");
                String func = json.getString("func");
                if (!"ok".equals(status)) {
                    showShortToast("网络出错了！");
                    return;
                }
                // Only ret 0 counts as success, and a missing ret counts as failure. The row
                // changes only after the server confirms.
                if (AddSubSegment.equals(func)) {
                    if (json.has("ret") && json.getInt("ret") == 0) {
                        showShortToast("添加赛段收藏成功！");
                        updateSegmentSub(true);
                    } else {
                        showShortToast("添加赛段收藏出错了！");
                    }
                } else if (RemoveSubSegment.equals(func)) {
                    if (json.has("ret") && json.getInt("ret") == 0) {
                        showShortToast("移除赛段收藏成功！");
                        updateSegmentSub(false);
                    } else {
                        showShortToast("移除赛段收藏出错了！");
                    }
                }


            } catch (Exception e) {
                // Any exception, such as a missing status or func key, is logged and leaves the
                // row unchanged.
                LogUtil.e(TAG, "SegmentHandler Exception:", e);
            }


        }
    }

    public void updateSegmentSub(boolean isAdd) {
        // Updates the row saved in operatePos. Example: subCount 5 becomes 6 with "Y" on add, or 4
        // with "N" on remove. A null item leaves everything untouched.
        Segment segment = mAdapter.getItem(operatePos);
        int subCount = 0;
        if (segment != null) {
            subCount = segment.getSubCount();
            String subed = "N";
            //添加收藏
            if (isAdd) {
                subCount++;
                subed = "Y";
            } else {
                //取消收藏
                subCount--;
            }
            segment.setSubCount(subCount);
            segment.setSubed(subed);
            mAdapter.notifyDataSetChanged();

            if(fromMatch && segment.getSegmentId() == matchSegment.getSegmentId()) {
                // Keeps the match candidate in step with its new favorite state, which
                // matchSegment checks for private segments. Another row does not replace it.
                matchSegment = segment;
            }

            // Follow-up match bookkeeping runs only after the row itself has been updated.
            if(isAdd) {
                afterSubSegment(segment);
            } else {
                afterRemoveSubSegment(segment);
            }
        }
    }

    /**
     * 收藏之后处理
     * @param segment
     */
    private void afterSubSegment(Segment segment) {
        // Only segments whose scope is at least SegmentScopePrivate fetch their match data for
        // saving after a favorite.
        if (segment.getScope() >= Segment.SegmentScopePrivate){
            SegmentMatchService segmentMatchService =
                    SegmentMatchService.getInstance(getApplication());
            segmentMatchService.getOneSegmentMatchForSave(segment.getSegmentId());
        }
    }

    /**
     * 取消收藏之后处理
     * @param segment
     */
    private void afterRemoveSubSegment(Segment segment) {
        // Runs on every successful removal, whatever the scope, with the id passed as text.
        SegmentMatchService.getInstance(getApplication())
                        .removeSegmentMatch(segment.getSegmentId()+"");
    }

    private void toAddSubSegment(Segment segment) {
        // SegmentHandler closes this dialog when the reply arrives. The request carries the user
        // token and the segment id.
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("segmentId", String.valueOf(segment.getSegmentId())));
        segmentService.addSubSegment(list, segmentHandler);
    }

    private void toRemoveSubSegment(Segment segment) {
        // Same request shape as toAddSubSegment; the reply's func tells callback which one this
        // was.
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> list = new ArrayList<>();
        list.add(new RequestParameter("ton", user.getToken()));
        list.add(new RequestParameter("segmentId", String.valueOf(segment.getSegmentId())));
        segmentService.removeSubSegment(list, segmentHandler);
    }

    public void btnBackClick(View view) {
        finish();
    }

    public void onSearchSegment(View view) {

        goSearch();

    }

    public void goSearch(){

        // Input is trimmed; blank input does nothing and leaves the keyboard open.
        String s = searchSegmentInput.getText().toString().trim();

        if(!StringUtil.isEmpty(s)){

            searchString =s;

            // The false passed here reaches only the service; MyHandler decides by the isRefresh
            // field.
            getSegmentListData(index, false, s);

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden only after a request has been sent.
            inputMethodManager.hideSoftInputFromWindow(searchSegmentInput.getWindowToken(), 0);


        }



    }
}
