/*
 * Shows a paged ranking list of results for one segment and one ranking type, and lets the user
 * mark a listed record as questioned or supported. Every request goes through SegmentService with
 * the same SegmentRankHandler, which receives the JSON reply string and dispatches on its "func"
 * field to fill the list, update a mark, open the attitude sheet or report the outcome. The
 * attitude flow runs in a fixed order: a long press stores the position and a SegmentTopQuestion,
 * the question-info reply opens BaseActionDialog, its result opens a confirmation alert, and
 * confirming submits the choice. The handler closes the loading dialog on each message it handles
 * while the fragment is still referenced.
 */
package com.mibelix.ibike.module.segment.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActionDialog;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.segment.adapter.SegmentRankAdapter;
import com.mibelix.ibike.module.segment.bean.SegmentTop;
import com.mibelix.ibike.module.segment.bean.creator.SegmentTopCreator;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.stream.record.RecordDetailActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.LoadingDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SegmentRankFragment extends BaseFragment {

    private static final String TAG = "SegmentRankFragment";
    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private  static final String TYPE = "type";
    private static final String SEGMENT_ID = "segmentId";
    private static final String CAN_POLL = "canPoll";

    /**
     * The handler holds the fragment only through a weak reference, so a late reply does not keep
     * a dropped fragment alive. All service calls share this one instance, so handleMessage must
     * tell replies apart by "func".
     */
    SegmentRankHandler handler = new SegmentRankHandler(this);

    private XListView xListView = null;

    private SegmentService segmentService = null;
    private SegmentRankAdapter itemAdapter = null;

    /**
     * Zero-based page index sent with the ranking request. initView resets it to 0, and each
     * load-more increments it.
     */
    private int page = 0;

    /**
     * Stays -1 when no arguments were supplied, and is then sent as "-1".
     */
    private long segmentId = -1;
    private long hostAccountId = -1;
    /**
     * Defaults to false and is only changed through setCanPoll. It gates the long-press attitude
     * flow.
     */
    private boolean canPoll = false;
    private int type;
    /**
     * Raw list position from the long press, which still counts the header row. The handler reads
     * the adapter item at this value minus one.
     */
    private int operateSegmentTopPosition;
    /**
     * Identifies the record being judged. The question-info reply fills in its counts, and
     * onActivityResult and the confirmation alert read it later.
     */
    private SegmentTopQuestion currentSegmentTopQuestion;
    private LoadingDialog loadingDialog;

    /**
     * Values for type, sent as the "topType" request parameter.
     */
    public static final int SEGMENT_TOP_TYPE_DATE = 1;
    public static final int SEGMENT_TOP_TYPE_WEEK = 2;
    public static final int SEGMENT_TOP_TYPE_MONTH = 3;
    public static final int SEGMENT_TOP_TYPE_YEAR = 4;
    public static final int SEGMENT_TOP_TYPE_HISTORY = 5;

    /**
     * Only the type and segment id go into the arguments. canPoll is not part of them and has to
     * be set through setCanPoll.
     */
    public static SegmentRankFragment newInstance(long segmentId, int type) {
        SegmentRankFragment fragment = new SegmentRankFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE,type);
        args.putLong(SEGMENT_ID, segmentId);
        fragment.setArguments(args);
        return fragment;
    }

    public void setCanPoll(boolean canPoll) {
        this.canPoll = canPoll;
    }

    /**
     * Without canPoll it shows a toast and returns before storing anything, so the previous
     * position and question stay in place. Otherwise it records both and requests the question
     * info. The action sheet opens only when that reply reaches the handler.
     */
    private void setSegmentQuestion(SegmentTop segmentTop,int position){
        if(!canPoll){
            Toast.makeText(getActivity(), "骑行过该线路,或金燕级别以上的骑友才可以发表态度", Toast.LENGTH_SHORT).show();
            return;
        }
        operateSegmentTopPosition = position;
        currentSegmentTopQuestion = new SegmentTopQuestion(segmentTop);
        getRecordSegmentQuestionInfo(segmentTop);
    }

    /**
     * Copies only segment id, record id and start number, the three keys the question requests
     * send. The counts and the polled flag start neutral until the info reply arrives.
     */
    private class SegmentTopQuestion extends SegmentTop{
        public SegmentTopQuestion(SegmentTop segmentTop){
            super();
            this.setSegmentId(segmentTop.getSegmentId());
            this.setRecordId(segmentTop.getRecordId());
            this.setStartNo(segmentTop.getStartNo());
            countOfQuestion = 0;
            countOfSupport = 0;
            hasPolled = false;
        }
        int countOfQuestion;
        int countOfSupport;
        Boolean hasPolled ;
    }

    /**
     * isPolled is compared with "Y" ignoring case, so "y" counts as polled and any other text does
     * not. When polled, the labels carry the counts: with countOfQuestion 3, the first label ends
     * in "(3)". Index 0 is the question option and index 1 the support option. redActionIndex 0
     * points at the question option.
     */
    private void showQuestionActionSheet(int countOfSupport,int countOfQuestion,String isPolled){
        currentSegmentTopQuestion.hasPolled = isPolled.equalsIgnoreCase("Y")?true:false;
        currentSegmentTopQuestion.countOfSupport = countOfSupport;
        currentSegmentTopQuestion.countOfQuestion = countOfQuestion;
        ArrayList actionSheets = new ArrayList();
        String title = "";
        if(currentSegmentTopQuestion.hasPolled){
            actionSheets.add("质疑:问题记录("+String.valueOf(countOfQuestion)+")");
            actionSheets.add("支持:这是好记录("+String.valueOf(countOfSupport)+")");
            title = "你已经发表过态度了";
        }else {
            actionSheets.add("质疑:这是问题记录");
            actionSheets.add("支持:这是好记录");
            title = "要发表态度吗?";
        }

        Intent listIntent = new Intent(getActivity(),BaseActionDialog.class);
        listIntent.putStringArrayListExtra("actionTitles",actionSheets);
        listIntent.putExtra("redActionIndex",0);
        listIntent.putExtra("title",title);
        listIntent.putExtra("desc","已发表的态度将对赛段成绩评估造成影响，包括触发问题标记、引发官方审核机制，不可修改，请谨慎选择。");
        // The request code lets onActivityResult match this dialog's result.
        startActivityForResult(listIntent,BaseActionDialog.ACTION_DIALOG_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request code ties this result to the action sheet. If the user has already polled,
        // the result is ignored, so the sheet only reports counts and cannot submit again.
        if(requestCode==BaseActionDialog.ACTION_DIALOG_REQUEST_CODE&&resultCode==Activity.RESULT_OK&&!currentSegmentTopQuestion.hasPolled){
            // The chosen index comes back as a string. Index 0 maps to -1 (question) and index 1
            // to +1 (support). Any other index leaves 0, and no alert is shown.
            String clickedStr = data.getStringExtra("clicked");
            int clicked = Integer.parseInt(clickedStr);
            int questionOrSupport = 0;
            if(clicked==0){
                questionOrSupport = -1;
            }else if(clicked==1){
                questionOrSupport = 1;
            }
            if(questionOrSupport==1||questionOrSupport==-1){
                showConfirmQuestionAlert(questionOrSupport);
            }
        }
    }

    /**
     * Any value other than 1 gets the question message, but the only caller passes 1 or -1. The
     * alert cannot be cancelled, so the user must choose a button. Only the positive button
     * submits, and it uses currentSegmentTopQuestion as it is at click time.
     */
    private void showConfirmQuestionAlert(int questionOrSupport){
        String message = "";
        if(questionOrSupport==1){
            message = "确认发表支持，认为是好记录吗?";
        }else {
            message = "确认发表质疑，认为是问题记录吗?";
        }

        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(message).setCancelable(false) .setPositiveButton("确定", (dialog, which) -> {
            addRecordSegmentQuestion(currentSegmentTopQuestion,questionOrSupport);
        }).setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        }).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, type stays 0 and segmentId stays -1.
        if (getArguments() != null) {
            type =getArguments().getInt(TYPE);
            segmentId = getArguments().getLong(SEGMENT_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ibike_module_segment_fragment,
                container, false);
        // initData must come first because initView sends the first ranking request through
        // segmentService.
        initData();
        initView(view);
        return view;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected void lazyLoad() {

    }

    private void initData() {
       segmentService = new SegmentServiceImpl(getActivity());

    }

    private void initView(View view) {

        itemAdapter = new SegmentRankAdapter(getActivity());

        xListView =  view.findViewById(R.id.id_stickynavlayout_innerscrollview);
        // Pull-to-refresh is off and onRefresh does nothing, so the list only pages forward
        // through load-more.
        xListView.setPullRefreshEnable(false);

        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the list header, so the adapter index is position minus one:
                // tapping position 3 opens item 2. Only items with a streamId above 0 open
                // RecordDetailActivity.
                if (position > 0) {
                    SegmentTop item = (SegmentTop)itemAdapter.getItem(position - 1);
                    if (item != null) {
                        if (item.getStreamId() > 0) {
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putLong("streamId", item.getStreamId());
                            intent.putExtras(bundle);
                            intent.setClass(getActivity(), RecordDetailActivity.class);
                            startActivity(intent);
                        }
                    }
                }
            }

        });


        xListView.setXListViewListener(new IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // loadingType 2 makes the handler append rather than clear. page is incremented
                // before the request, so the first load-more asks for page 1.
                loadingType = 2;
                page++;
                getSegmentTops(page,false,false);
            }
        });

        xListView.setAdapter(itemAdapter);

        xListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false for the header leaves the long click unconsumed.
                if(position <=0){
                    return false;
                }

                SegmentTop segmentTop = (SegmentTop)itemAdapter.getItem(position-1);

                // Passes the raw position, not the adapter index, because the handler subtracts
                // one later.
                setSegmentQuestion(segmentTop,position);

                return true;
            }
        });

        // Starts from the first page with loadingType 0, so the first reply replaces the list
        // contents.
        page = 0;
        loadingType = 0;

        // localRequest is true only when NetUtil reports no connection. Both first loads pass
        // cancelAble true, while load-more passes false.
        if (NetUtil.isConnectInternet(getActivity())) {
            getSegmentTops(page,false,true);
        } else {
            getSegmentTops(page,true,true);
        }

    }

    private static class SegmentRankHandler extends Handler {

        private WeakReference<SegmentRankFragment> mFragment;

        private SegmentRankHandler(SegmentRankFragment fragment) {
            mFragment = new WeakReference<SegmentRankFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the fragment has already been collected, the reply is dropped.
            SegmentRankFragment fragment = mFragment.get();
            if (null == fragment) {
                return;
            }

            // Runs for every reply, including ranking replies where no dialog was shown.
            // closeCustomLoadingDialog handles a missing dialog.
            fragment.closeCustomLoadingDialog();

            // A null payload is treated as a network failure: it shows a toast, stops the list
            // indicators and returns.
            if (msg.obj == null) {
                Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                fragment.onLoad();
                return;
            }

            String retString = (String) msg.obj;

            try {
                JSONObject json = new JSONObject(retString);
                // getString throws JSONException when "status" or "func" is missing. The outer
                // catch only logs it, so onLoad is not called on that path.
                String status = json.getString("status");
                String functionName = json.getString("func");

                if ("ok".equals(status)) {

                    if ("getCurrentRecordSegmentTop".equals(functionName)) {

                        try {
                            // A missing "more" counts as "NO", and only the exact string "YES"
                            // enables load-more.
                            String more = json.has("more") ? json.getString("more") : "NO";
                            if ("YES".equals(more) ) {
                                fragment.xListView.setPullLoadEnable(true);
                            } else {
                                fragment.xListView.setPullLoadEnable(false);
                            }

                            if (fragment.xListView.getVisibility() != View.VISIBLE) {
                                fragment.xListView.setVisibility(View.VISIBLE);
                            }

                            // Load-more (type 2) appends to the list, while any other loadingType
                            // replaces its contents.
                            if (loadingType != 2) {
                                fragment.itemAdapter.clear();
                            }

                            JSONArray jsonArray = json.getJSONArray("segmentTops");
                            final int len = jsonArray.length();
                            for (int i = 0; i < len; i++) {
                                // If an item fails to parse, the items added before it stay in the
                                // adapter, notifyDataSetChanged is skipped, and the finally block
                                // still stops the indicators.
                                SegmentTop item = SegmentTopCreator.jsonToObject(jsonArray.getJSONObject(i));
                                fragment.itemAdapter.addItem(item);
                            }

                            fragment.itemAdapter.notifyDataSetChanged();

                        } catch (Exception e) {
                            LogUtil.e(TAG, "parse event info error! ", e);
                        } finally {
                            fragment.onLoad();
                        }
                    } else if("markQuestionRecordSegment".equals(functionName)||"removeMarkQuestionRecordSegment".equals(functionName)){
                        // Uses the stored long-press position minus the header row.
                        SegmentTop segmentTop = (SegmentTop)fragment.itemAdapter.getItem(fragment.operateSegmentTopPosition-1);
                        if(segmentTop!=null){
                            segmentTop.setMark(!"markQuestionRecordSegment".equals(functionName)?1:0);
                            fragment.itemAdapter.notifyDataSetChanged();
                        }
                        Toast.makeText(fragment.getActivity(), "设置成功", Toast.LENGTH_SHORT).show();
                    }else if("getRecordSegmentQuestionInfo".equals(functionName)){
                        // The reply must carry recordSegmentQuestionInfo with isPolled,
                        // countSupport and countQuestion. A missing key throws JSONException,
                        // which the outer catch logs, so no sheet opens even though the loading
                        // dialog is already closed.
                        JSONObject questionInfo = json.getJSONObject("recordSegmentQuestionInfo");
                        String isPolled = questionInfo.getString("isPolled");
                        fragment.showQuestionActionSheet(questionInfo.getInt("countSupport"),questionInfo.getInt("countQuestion"),isPolled);
                    } else if("addRecordSegmentQuestion".equals(functionName)){
                        Toast.makeText(fragment.getActivity(), "发表态度成功", Toast.LENGTH_SHORT).show();
                    }

                } else if("addRecordSegmentQuestion".equals(functionName)){
                    Toast.makeText(fragment.getActivity(), "发表态度失败", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                LogUtil.e(TAG, "parse event info error!", e);
            }


            super.handleMessage(msg);
        }
    }
    /**
     * Parameters are sent as strings, with page zero-based. The reply reaches the handler with
     * func getCurrentRecordSegmentTop.
     */
    public void getSegmentTops(int page,boolean localRequest,boolean cancelAble) {
        List parms = new ArrayList();
        parms.add(new RequestParameter("segmentId", String.valueOf(segmentId)));
        parms.add(new RequestParameter("topType", String.valueOf(type)));
        parms.add(new RequestParameter("page", String.valueOf(page)));
        parms.add(new RequestParameter("ton", user.getToken()));

        segmentService.getCurrentRecordSegmentTop(parms,localRequest,cancelAble,handler);

    }

    /**
     * Shows the loading dialog before sending, and the handler closes it when the reply arrives.
     */
    public void getRecordSegmentQuestionInfo(SegmentTop segmentTop) {

        showCustomLoadingDialog("");

        List parms = new ArrayList();
        parms.add(new RequestParameter("segmentId", ""+segmentTop.getSegmentId()));
        parms.add(new RequestParameter("recordId", ""+segmentTop.getRecordId()));
        parms.add(new RequestParameter("startNo", ""+segmentTop.getStartNo()));
        parms.add(new RequestParameter("ton", user.getToken()));

        segmentService.getRecordSegmentQuestionInfo(parms,handler);
    }

    /**
     * questionOrSupport goes out as text, for example "-1" for a question or "1" for support,
     * along with the same three identifying keys.
     */
    public void addRecordSegmentQuestion(SegmentTop segmentTop,int questionOrSupport) {

        showCustomLoadingDialog("正在设置");

        List parms = new ArrayList();
        parms.add(new RequestParameter("segmentId", ""+segmentTop.getSegmentId()));
        parms.add(new RequestParameter("recordId", ""+segmentTop.getRecordId()));
        parms.add(new RequestParameter("startNo", ""+segmentTop.getStartNo()));
        parms.add(new RequestParameter("ton", user.getToken()));
        parms.add(new RequestParameter("questionOrSupport", ""+questionOrSupport));

        segmentService.addRecordSegmentQuestion(parms,handler);
    }

    /**
     * Builds a new dialog on each call and keeps it in loadingDialog so closeCustomLoadingDialog
     * can cancel it.
     */
    public void showCustomLoadingDialog(String message) {
        loadingDialog = new LoadingDialog(getActivity(), R.layout.loading_dialog_layout,
                R.style.LoadingDialogTheme,message);
        loadingDialog.show();
    }

    public void closeCustomLoadingDialog() {
        // Clearing the field means a second call does nothing, and a call with no dialog shown is
        // harmless.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    /**
     * Ends both the refresh and load-more indicators and shows the current local time as the
     * refresh text. The null check covers a missing list view.
     */
    private void onLoad() {
        if (xListView != null) {
            xListView.stopRefresh();
            xListView.stopLoadMore();
            xListView.setRefreshTime(new Date().toLocaleString());
        }
    }
}
