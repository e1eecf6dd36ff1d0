/*
 * Shows one cycling segment's details screen: header stats, route image, the viewer's best result,
 * the first comment and three ranking pages in a ViewPager. On creation it reads the segment id
 * from the intent, sends an info request through SegmentService and builds the ranking fragments.
 * Every server reply returns as a JSON string through SegmentHandler into callback, which
 * dispatches on the "func" field. The favourite add/remove, delete and edit actions post further
 * requests, and their replies update both the views and the local segment-match store. The segment
 * field stays null until the first successful info reply, so click handlers check it before use.
 */
package com.mibelix.ibike.module.segment.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseActionDialog;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.base.component.image.GlideUtil;
import com.mibelix.ibike.module.routebook.RouteBookDetailActivity;
import com.mibelix.ibike.module.segment.adapter.SegmentCommentAdapter;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.module.segment.bean.SegmentComment;
import com.mibelix.ibike.module.segment.bean.UserSegmentTopHistory;
import com.mibelix.ibike.module.segment.bean.creator.SegmentCreator;
import com.mibelix.ibike.module.segment.bean.creator.UserSegmentTopHistoryCreator;
import com.mibelix.ibike.module.segment.fitencode.FitEncodeHelper;
import com.mibelix.ibike.module.segment.fragment.SegmentListFragment;
import com.mibelix.ibike.module.segment.fragment.SegmentRankFragment;
import com.mibelix.ibike.module.segment.listener.ViewPagerListener;
import com.mibelix.ibike.module.segment.service.SegmentService;
import com.mibelix.ibike.module.segment.service.SegmentServiceImpl;
import com.mibelix.ibike.module.segment.view.StickyNavLayout;
import com.mibelix.ibike.module.share.ShareUrlActivity;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.module.web.WebViewActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.SegmentMatch;
import com.mibelix.ibike.service.SegmentMatchService;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MeasureUtils;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.PublicUtils;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.ToastUtils;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.bumptech.glide.request.RequestOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import me.grantland.widget.AutofitTextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides the activity lifecycle, it receives ViewPagerListener calls to switch pages and handles
 * clicks from the header, tabs, favourite and comment rows, and the top bar's right button.
 */
public class SegmentInfoActivity extends BaseActivity implements ViewPagerListener {
    private static final String TAG = "SegmentInfoActivity";
    private ViewPager mViewPager;
    /**
     * allView, yearView and monthView are the three tab labels; they map to ViewPager pages 0, 1
     * and 2 in onClick and setCurrentStyle.
     */
    private TextView allView, yearView, monthView, segmentNameView, segmentCodeView, segmentDistanceView,
            segmentSumHeightView, segmentAvgDegreeView, userBestNameView;
    private AutofitTextView userBestInfoView, userBestDateView;
    private ImageView segmentRouteImage, portraitView, arrowImage;
    /**
     * Replaced on each successful info reply; until then it is null and every handler that
     * dereferences it without a check depends on a reply having arrived.
     */
    private Segment segment;
    private RelativeLayout rlSegmentRouteImage;
    private LinearLayout favoriteLayout, commentLayout, llSegmentDifficulty, llSegmentLocation;
    private BikeTopBar topBar;
    private ImageView scopeImage, favoriteImage;
    private TextView hostNameView, commentSizeView, commentMoreView, subSizeView, tvSegmentDifficulty, tvSegmentLocation;
    /**
     * Holds exactly the three SegmentRankFragment pages added in initFragment; setFragmentCanPoll
     * casts every entry to that type, so only that type may be added here.
     */
    private List<Fragment> fraList = new ArrayList<>();

    /**
     * Set only when the info reply carries a best-result object; goToBestHistoryActivity reads it
     * to decide whether the history page can open.
     */
    private UserSegmentTopHistory userSegmentTopHistory;
    /**
     * Index of the highlighted tab; -1 means none yet, so the first setCurrentStyle call is never
     * skipped.
     */
    private int last = -1;
    /**
     * Stays 0 if the intent carries no "segmentId", and getSegmentInfo then sends no request at
     * all.
     */
    private long segmentId = 0;

    ListView commentListView = null;
    SegmentCommentAdapter commentAdapter = null;
    SegmentService segmentService;
    /**
     * Created with the activity so replies to every request started here go to the same handler;
     * onDestroy clears it to null.
     */
    SegmentHandler segmentHandler = new SegmentHandler(this);
    /**
     * These four strings are compared against the "func" field of each reply in callback to choose
     * which branch handles it.
     */
    final String AddSubSegment = "addSubSegment";
    final String RemoveSubSegment = "removeSubSegment";
    final String GetSegmentInfo = "getSegmentInfo";
    final String DeleteSegment = "deleteSegment";

    /**
     * Holds the activity through a WeakReference, so a queued reply after the activity is
     * collected is dropped instead of touching dead views.
     */
    private static class SegmentHandler extends Handler {
        private WeakReference<SegmentInfoActivity> mActivity;

        private SegmentHandler(SegmentInfoActivity parentActivity) {
            super();
            mActivity = new WeakReference<>(parentActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SegmentInfoActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }
            // The loading dialog is closed before any other check, so it is dismissed even on a
            // network error or an unparseable reply.
            activity.closeCustomLoadingDialog();

            //网络错误
            if (msg.obj == null) {
                activity.showShortToast(activity.getResources().getString(
                        R.string.net_connect_error));
                return;
            }
            // The message object is cast to String, so the service must post the raw JSON reply
            // text.
            String strMsg = (String) msg.obj;

            activity.callback(strMsg);
            super.handleMessage(msg);
        }
    }

    /**
     * Parses one reply and routes it by "func": info replies fill the views, favourite replies
     * flip the subscribed state and count, delete replies close the screen. getString and getInt
     * throw when a key is missing, so a reply without "status" or "func" goes to the catch block
     * and is only logged.
     */
    private void callback(String result){


        if(StringUtil.isEmpty(result)) return;
        try {
            //实例化JSON对象
            JSONObject jsonobject = new JSONObject(result);
            String status = jsonobject.getString("status");
            String func = jsonobject.getString("func");
            if("ok".equals(status)){
                if(GetSegmentInfo.equals(func)){
                    // Each part of an info reply is optional: a missing "segment" leaves the
                    // previous segment and views unchanged.
                    if(jsonobject.has("segment")) {
                        JSONObject segObject = jsonobject.getJSONObject("segment");
                        if (segObject != null) {
                            segment = SegmentCreator.jsonToObject(segObject);
                            updateSegmentInfo();
                        }
                    }
                    // A missing history object hides the best-result block; a present one goes
                    // through updateUserSegmentTopHistory, which can still hide it when the
                    // duration is 0 or -1.
                    if(jsonobject.has("userSegmentTopHistory")) {
                        JSONObject historyObjct = jsonobject.getJSONObject("userSegmentTopHistory");
                        if (historyObjct != null) {
                            userSegmentTopHistory = UserSegmentTopHistoryCreator.jsonToObject(historyObjct);
                            if(userSegmentTopHistory != null){
                                updateUserSegmentTopHistory(userSegmentTopHistory);
                            }
                        }
                    } else {
                        setHideUserSegmentTopHistory();
                    }

                    if(jsonobject.has("comments")){
                        JSONArray commentsJsonArray = jsonobject.getJSONArray("comments");
                        // All comments are parsed with fastjson, but only the first one is handed
                        // to the adapter, so the list shows at most one entry.
                        List<SegmentComment> list = JSON.parseArray(commentsJsonArray.toString(), SegmentComment.class);
                        if(list.size()>0){
                            List<SegmentComment> showList = new ArrayList<SegmentComment>();
                            showList.add(list.get(0));
                            commentAdapter.setData(showList);
                            commentAdapter.notifyDataSetChanged();
                            // The list height is measured after a 200 ms delay and added to the
                            // sticky layout's top area, so the header grows by exactly the one
                            // comment row.
                            segmentHandler.postDelayed(() -> {
                                int sumHeight = getListViewHeightBasedOnChildren(commentListView);
                                StickyNavLayout stickyNavLayout = findViewById(R.id.stickynavlayout);
                                stickyNavLayout.setTopViewHeightMore(sumHeight);
                            }, 200);
                        }else {
                            // An empty "comments" array only changes the "more" label; if the key
                            // is absent, the comment area is left as it was.
                            commentMoreView.setText("快来抢沙发");
                        }
                    }
                } else if(AddSubSegment.equals(func)){
                    // Success needs "ret" equal to 0; an "ok" status with another ret shows the
                    // server's errorMessage if given, else a fixed error toast.
                    if(jsonobject.has("ret") && jsonobject.getInt("ret") == 0) {
                        segment.setSubed("Y");
                        segment.setSubCount(segment.getSubCount()+1);
                        setSegmentSubedView(segment.isSubed());
                        showShortToast("添加赛段收藏成功！");
                        // Result code 3 with extra "sub" set to "Y" or "N" lets the caller update
                        // its list without refetching.
                        setResult(3, new Intent().putExtra("sub", "Y"));
                        // After the server accepts, local match data may be fetched for saving;
                        // see afterSubSegment for the scope condition.
                        afterSubSegment();
                    } else if(jsonobject.has("errorMessage")) {
                        showShortToast(jsonobject.getString("errorMessage"));
                    } else {
                        showShortToast("添加赛段收藏出错了！");
                    }
                } else if(RemoveSubSegment.equals(func)){
                    if(jsonobject.has("ret") && jsonobject.getInt("ret")==0) {
                        segment.setSubed("N");
                        // The count is lowered only while it is above 0, so a stale count of 0
                        // stays at 0 instead of going negative.
                        if(segment.getSubCount() > 0)
                            segment.setSubCount(segment.getSubCount() - 1);
                        setSegmentSubedView(segment.isSubed());
                        setResult(3, new Intent().putExtra("sub", "N"));
                        showShortToast("移除赛段收藏成功！");
                        // Removing the subscription also drops the locally stored match for this
                        // segment id.
                        afterRemoveSubSegment();
                    } else{
                        showShortToast("移除赛段收藏出错了！");
                    }
                }else if(DeleteSegment.equals(func)){
                    if(jsonobject.has("ret") && jsonobject.getInt("ret")==0) {
                        // Before the screen closes, the local match entry is removed and result
                        // SegmentListFragment.SegmentStatusDelete is set for the caller.
                        afterRemoveSubSegment();
                        setResult(SegmentListFragment.SegmentStatusDelete);
                        finish();
                    }else{
                        showShortToast("删除赛段出错了！");
                    }
                }
            } else{
                // A non-"ok" status is acted on only for the info request, which shows the message
                // and closes the screen; failed favourite or delete replies are ignored silently.
                if(GetSegmentInfo.equals(func)){
                    String errorMessage = "";
                    if(jsonobject.has("errorMessage")) {
                        errorMessage = jsonobject.getString("errorMessage");
                    }
                    else{
                        errorMessage = "获取赛段信息失败";
                    }
                    showLongToast(errorMessage);
                    finish();
                }
            }

        } catch (Exception e){
            LogUtil.e(TAG, "SegmentHandler Exception:", e);
        }
    }


    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_segment_info;
    }

    @Override
    protected void initParam() {
        Bundle bundle;
        if ((bundle = getIntent().getExtras()) != null) {
            // The id is read before super.initParam runs; the service is created afterwards with
            // this activity as context.
            segmentId = bundle.getLong("segmentId");
        }
        super.initParam();
        LogUtil.e(TAG, "initParam,user:" + user);
        segmentService = new SegmentServiceImpl(this);
    }

    /**
     * Sends the info request with the user token and segment id; isCache is passed to the service
     * unchanged. For example, with segmentId 0 no dialog is shown and no request is made.
     */
    private void getSegmentInfo(boolean isCache) {
        if (this.segmentId > 0) {
            showCustomLoadingDialog("正在加载");
            List<RequestParameter> paramList = new ArrayList<RequestParameter>();
            paramList.add(new RequestParameter("ton", user.getToken()));
            paramList.add(new RequestParameter("segmentId", String.valueOf(this.segmentId)));
            segmentService.getSegmentInfo(paramList, isCache, true, segmentHandler);
        }
    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        initView();

        // When the device is offline, the request is made with isCache true; online, it is made
        // with false.
        if(NetUtil.isConnectInternet(this)){
            getSegmentInfo(false);
        }else{
            getSegmentInfo(true);
        }

        // The fragments are created after the request is sent; callback's setFragmentCanPoll
        // iterates fraList, so the list must be filled before any reply is handled.
        initFragment();
        initEvents();
    }

    private void initEvents() {
        // Only page selection matters: choosing a page by swipe or by setCurrentItem recolours the
        // tabs through setCurrentStyle.
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                setCurrentStyle(arg0);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private void initFragment() {
        // The second argument (4, 3, 5) is passed unchanged to SegmentRankFragment; list positions
        // 0, 1 and 2 follow this add order.
        SegmentRankFragment ChallengeFragment = SegmentRankFragment.newInstance(this.segmentId,4);
        SegmentRankFragment MonthRankFragment = SegmentRankFragment.newInstance(this.segmentId,3);
        SegmentRankFragment YearRankFragment = SegmentRankFragment.newInstance(this.segmentId,5);
        fraList.add(ChallengeFragment);
        fraList.add(MonthRankFragment);
        fraList.add(YearRankFragment);

        FragmentPagerAdapter mPagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager()) {

            @Override
            public int getCount() {
                return fraList.size();
            }

            @Override
            public Fragment getItem(int arg0) {
                return fraList.get(arg0);
            }
        };
        mViewPager.setAdapter(mPagerAdapter);
        // With three pages, a limit of 2 keeps both other pages alive from any position, so none
        // of the rank fragments is recreated while swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setCurrentItem(0);
        // Called directly because setting item 0 on a fresh pager does not fire onPageSelected,
        // and the tabs would stay unhighlighted.
        setCurrentStyle(0);

    }

    /**
     * Passes the same flag to every rank page; it is set from the best-result data in
     * updateUserSegmentTopHistory.
     */
    private void setFragmentCanPoll(boolean canPoll){
        for(Fragment fragment: fraList){
            SegmentRankFragment segmentRankFragment = (SegmentRankFragment)fragment;
            segmentRankFragment.setCanPoll(canPoll);
        }
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.id_stickynavlayout_viewpager);
        allView = (TextView) findViewById(R.id.segment_all);
        yearView = (TextView) findViewById(R.id.segment_year);
        monthView = (TextView) findViewById(R.id.segment_month);
        topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        segmentNameView = (TextView) findViewById(R.id.segment_detail_title);
        segmentCodeView = (TextView) findViewById(R.id.segment_route_book_code);
        segmentDistanceView = (TextView) findViewById(R.id.segment_detail_distance);
        segmentSumHeightView = (TextView) findViewById(R.id.segment_detail_sum_height);
        segmentAvgDegreeView = (TextView) findViewById(R.id.segment_detail_avg_degree);
        userBestNameView = (TextView) findViewById(R.id.segment_user_name_view);
        userBestInfoView = (AutofitTextView) findViewById(R.id.segment_user_best_info);
        userBestDateView = (AutofitTextView) findViewById(R.id.segment_user_best_date);
        segmentRouteImage = (ImageView) findViewById(R.id.segment_route_image);
        rlSegmentRouteImage = (RelativeLayout) findViewById(R.id.rl_segment_route_image);
        llSegmentDifficulty = (LinearLayout)findViewById(R.id.ll_segment_difficulty);
        llSegmentLocation = (LinearLayout)findViewById(R.id.ll_segment_location);
        tvSegmentDifficulty = (TextView)findViewById(R.id.tv_segment_difficulty);
        tvSegmentLocation = (TextView)findViewById(R.id.tv_segment_location);

        llSegmentDifficulty.setLongClickable(true);
        // Tapping the difficulty row acts only when a local SegmentMatch exists for this id and
        // the segment is loaded: it copies the match's track and coding type into the segment and
        // writes a FIT encoding through FitEncodeHelper.
        llSegmentDifficulty.setOnClickListener(view -> {
            SegmentMatch segmentMatch = SegmentMatchService.getInstance(IBikeApp.getInstance()).getSegmentMatch(segmentId);
            if(segmentMatch!=null && segment != null){
                segment.setTrack(segmentMatch.getTrack());
                segment.setCodingType(segmentMatch.getCodingType());
                FitEncodeHelper.TestEncodeSegment2Fit(segment);
                showShortToast("segment fit encode and saved");
            }
        });
        portraitView = (ImageView) findViewById(R.id.segment_user_best_portrait);
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.segment_user_best_layout);
        LinearLayout llSegmentTop = (LinearLayout) findViewById(R.id.segment_top_layout);

        arrowImage = (ImageView) findViewById(R.id.segment_arrow);

        // The route image box is the screen width minus 30 dp, with half that height. For example,
        // a 1080 px screen at density 3 gives 1080 - 90 = 990 px wide and 495 px high.
        int segmentImageWidth = MeasureUtils.getWidth(this) -
                ScreenUtil.dip2px(this, 30);
        LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)rlSegmentRouteImage.getLayoutParams();
        ll.width = segmentImageWidth;
        ll.height = segmentImageWidth/2;
        rlSegmentRouteImage.setLayoutParams(ll);

        favoriteImage = (ImageView) findViewById(R.id.img_segment_info_favorite);
        hostNameView = (TextView) findViewById(R.id.tv_segment_info_host);
        commentSizeView = (TextView) findViewById(R.id.tv_segment_info_comment_number);

        subSizeView = (TextView) findViewById(R.id.tv_segment_info_favorite_number);
        favoriteLayout = (LinearLayout) findViewById(R.id.ll_segment_info_favorite);
        commentLayout = (LinearLayout) findViewById(R.id.ll_segment_info_comment);
        commentMoreView = (TextView) findViewById(R.id.segment_comment_more);
        // All these views report to this activity's onClick, which switches on the view id.
        favoriteLayout.setOnClickListener(this);

        scopeImage = (ImageView) findViewById(R.id.segment_info_scope);

        commentLayout.setOnClickListener(this);

        allView.setOnClickListener(this);
        yearView.setOnClickListener(this);
        monthView.setOnClickListener(this);
        rlSegmentRouteImage.setOnClickListener(this);
        layout.setOnClickListener(this);
        llSegmentTop.setOnClickListener(this);

        // The adapter starts empty; callback later gives it at most one comment.
        commentListView = (ListView)findViewById(R.id.segment_comment_list);
        commentAdapter = new SegmentCommentAdapter(this);
        commentListView.setAdapter(commentAdapter);
    }

    /**
     * Sets the favourite icon for the given state and rewrites the count from segment, so segment
     * must be non-null when this runs.
     */
    private void setSegmentSubedView(boolean yoN) {
        if (yoN) {
            favoriteImage.setImageResource(R.drawable.favorite_press);
        } else {
            favoriteImage.setImageResource(R.drawable.favorite);
        }
        subSizeView.setText(""+segment.getSubCount());
    }

    /**
     * Copies every header field from segment into the views. It is called only from callback after
     * a new segment is parsed.
     */
    private void updateSegmentInfo() {
        String routeBookCode = "# "+segment.getRefRouteBookId();

        String distanceText = PublicUtils.getDistanceString(segment.getSegmentDistance(), false);
        String sumHeightText = "" + segment.getSegmentSumHeight();
        // The stored average grade is divided by 10 and rounded to one decimal, e.g. 57 becomes
        // "5.7%".
        String avgDegreeText = PublicUtils.doubleRound(segment.getSegmentAvgDegree() / 10.0, 1) + "%";

        topBar.setCenterText(segment.getSegmentName());

        segmentNameView.setText(segment.getSegmentName());
        segmentCodeView.setText(routeBookCode);
        segmentDistanceView.setText(distanceText);
        segmentSumHeightView.setText(sumHeightText);
        segmentAvgDegreeView.setText(avgDegreeText);

        GlideUtil.loadImageViewDefaultOption(this, segment.getRouteBookMap(), segmentRouteImage);
        String diffDisplay = segment.getSegmentDiffDisplay();
        // The difficulty row is shown only when a display string exists; an empty one leaves the
        // row's visibility as set in the layout.
        if(!StringUtil.isEmpty(diffDisplay)) {
            tvSegmentDifficulty.setText(diffDisplay);
            llSegmentDifficulty.setVisibility(View.VISIBLE);
        }

        tvSegmentLocation.setText(segment.getCityName());
        llSegmentLocation.setVisibility(View.VISIBLE);

        segmentCodeView.setVisibility(View.VISIBLE);
        // Only the classic and private scopes get a badge; any other scope hides it.
        if(segment.getScope() == Segment.SegmentScopeClassic){
            scopeImage.setImageResource(R.drawable.segment_scope_classic);
            scopeImage.setVisibility(View.VISIBLE);
        }else if(segment.getScope() == Segment.SegmentScopePrivate){
            scopeImage.setImageResource(R.drawable.segment_scope_private);
            scopeImage.setVisibility(View.VISIBLE);
        }else{
            scopeImage.setVisibility(View.GONE);
        }

        if(segment.getHost() != null){
            hostNameView.setText("段长：" + segment.getHost().getNickname());
            // For a host whose status is "-3", a toast is shown and the name is made unclickable;
            // otherwise tapping it opens that user's profile.
            if("-3".equals(segment.getHost().getStatus())){
                ToastUtils.showToast("该用户已注销");
                hostNameView.setClickable(false);
            }else{
                hostNameView.setOnClickListener((v) -> {
                    goToPersonInfoActivity(segment.getHost());
                });
            }
            // The right button's icon also picks its action in rightClick: the host gets the edit
            // menu, other users get share.
            if(user.getAccountid() == segment.getHost().getAccountid()){
                topBar.setRightSrc(R.drawable.more_point_sele);
            }else{
                topBar.setRightSrc(R.drawable.share);
            }
        }else{
            hostNameView.setText("");
        }

        commentSizeView.setText("" + segment.getCommentCount());
        subSizeView.setText("" + segment.getSubCount());
        setSegmentSubedView(segment.isSubed());
    }

    /**
     * Ranking pages may poll when the user has a rank above 0 or a stored level of at least 6. For
     * example, rank 0 at level 6 still allows it, while rank 0 at level 5 does not.
     */
    private void updateUserSegmentTopHistory(UserSegmentTopHistory userSegmentTopHistory) {
        int level =  ShareUtils.getLevel(mContext);
        boolean canPoll = false;
        if(userSegmentTopHistory.getRank() > 0 || level >= 6){
            canPoll = true;
        }
        setFragmentCanPoll(canPoll);

        // A duration of 0 or -1 counts as no result and falls through to the hidden layout.
        if (userSegmentTopHistory.getDuration() != 0 && userSegmentTopHistory.getDuration() != -1) {
            String infoText;
            RequestOptions mRequestOptions = new RequestOptions()
                    .placeholder(R.drawable.avatar)
                    .error(R.drawable.avatar)
                    .optionalCircleCrop();

            GlideUtil.loadImageView(this,user.getPortrait(), portraitView, mRequestOptions);
            userBestNameView.setText(user.getNickname());
            // Html.fromHtml renders the font tags, giving grey labels with green values for the
            // formatted time and the rank.
            infoText = "<font color = #7A7E83>最佳：</font>" + "<font color = #00C196>" + PublicUtils.secondToString(userSegmentTopHistory.getDuration()) + "</font>" +
                    "   <font color = #7A7E83>排名：</font>" + "<font color = #00C196>" + userSegmentTopHistory.getRank() + "</font>";
            userBestDateView.setText(userSegmentTopHistory.getTopDate());
            userBestInfoView.setText(Html.fromHtml(infoText));
        } else {
            setHideUserSegmentTopHistory();
        }
    }

    @Override
    public void setCurrentItem(int i) {
        mViewPager.setCurrentItem(i);
    }

    /**
     * Resets all three tabs to white background with coloured text, then inverts the selected one.
     * Repeating the current position returns early; a position outside 0 to 2 leaves all three
     * unselected.
     */
    private void setCurrentStyle(int position) {
        if (last == position && last != -1) {
            return;
        }

        allView.setBackgroundColor(getResources().getColor(R.color.white));
        yearView.setBackgroundColor(getResources().getColor(R.color.white));
        monthView.setBackgroundColor(getResources().getColor(R.color.white));

        allView.setTextColor(getResources().getColor(R.color.ibike_moudle_segment_button_color));
        yearView.setTextColor(getResources().getColor(R.color.ibike_moudle_segment_button_color));
        monthView.setTextColor(getResources().getColor(R.color.ibike_moudle_segment_button_color));

        if (position == 0) {
            allView.setBackgroundColor(getResources().getColor(R.color.ibike_moudle_segment_button_color));
            allView.setTextColor(getResources().getColor(R.color.white));
        } else if (position == 1) {
            yearView.setBackgroundColor(getResources().getColor(R.color.ibike_moudle_segment_button_color));
            yearView.setTextColor(getResources().getColor(R.color.white));
        } else if (position == 2) {
            monthView.setBackgroundColor(getResources().getColor(R.color.ibike_moudle_segment_button_color));
            monthView.setTextColor(getResources().getColor(R.color.white));
        }

        last = position;
    }


    /**
     * Even with no result, the viewer's own portrait and nickname are shown with a placeholder
     * line; only the arrow and the date are hidden.
     */
    private void setHideUserSegmentTopHistory() {
        arrowImage.setVisibility(View.GONE);
        userBestDateView.setVisibility(View.GONE);

        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(R.drawable.avatar)
                .error(R.drawable.avatar)
                .optionalCircleCrop();
        GlideUtil.loadImageView(this,user.getPortrait(), portraitView, mRequestOptions);
        userBestNameView.setText(user.getNickname());
        userBestInfoView.setText("您还没有该赛段的成绩哦...");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.segment_all:
                setCurrentItem(0);
                break;
            case R.id.segment_year:
                setCurrentItem(1);
                break;
            case R.id.segment_month:
                setCurrentItem(2);
                break;
            case R.id.segment_user_best_layout:
                goToBestHistoryActivity();
                break;
            case R.id.segment_top_layout:
                goToRouteBookActivity();
                break;
            case R.id.rl_segment_route_image:
                goToRouteBookActivity();
                break;
            case R.id.ll_segment_info_comment:
                {
                    LogUtil.d(TAG, "on comment click");
                    toCommentActivity(v);
                }
                break;
            case R.id.ll_segment_info_favorite:
                {
                    LogUtil.d(TAG, "on favorite click");
                    onFavoriteClick();
                }
                break;
        }
        // The base class also receives every click, after this switch has handled it.
        super.onClick(v);
    }

    /**
     * The action is chosen by the icon that updateSegmentInfo set, not by checking the host again.
     */
    public void rightClick(View v) {
        if(topBar.getRightSrc() == R.drawable.more_point_sele){
            onEditClick();
        }else{
            onShareClick();
        }
    }
    private void onEditClick(){
        showEditActionSheet();
    }

    /**
     * Builds the action sheet titles: share and intro always appear, edit and delete are added for
     * the host. onActivityResult maps the chosen index back to these positions: 0 share, 1 intro,
     * 2 edit, 3 delete.
     */
    private void showEditActionSheet(){
        ArrayList<String> actionList = new ArrayList<String>();

        actionList.add("分享赛段");
        actionList.add("赛段说明");

        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, -1);
        // Editing is offered only to the host, and only while the segment's creation time is later
        // than one month before now in milliseconds.
        boolean isHost = user.getAccountid() == segment.getHost().getAccountid() && (segment.getCreateTime() > limit.getTime().getTime());
        if(isHost){
            actionList.add("修改赛段");
            actionList.add("删除赛段");
        }

        Intent intent = new Intent(this, BaseActionDialog.class);

        intent.putStringArrayListExtra("actionTitles", actionList);

        // Index 3 is the delete entry, which exists only when isHost added it.
        if(isHost) {
            intent.putExtra("redActionIndex", 3);
        }

        intent.putExtra("title", "");
        intent.putExtra("desc", "");

        // onActivityResult checks this request code for this menu.
        startActivityForResult(intent, BaseActionDialog.ACTION_DIALOG_REQUEST_CODE);
    }

    /**
     * Opens the share screen with type 9 and the name, a summary line, the route map image and a
     * public link for this segment id. Does nothing before the segment has loaded.
     */
    private void onShareClick(){
        if(segment!=null) {
            Intent intent = new Intent();
            String shareDesc = "距离：" + PublicUtils.getDistanceString(segment.getSegmentDistance(),true) + ",爬升：" + segment.getSegmentSumHeight() + "m,难度:"+segment.getSegmentDiffDisplay();
            intent.putExtra("type", 9);
            intent.putExtra("shareName", segment.getSegmentName());
            intent.putExtra("shareDesc", shareDesc);
            // The link is the service site's base address followed by "public/segments/" and the
            // id.
            intent.putExtra("shareUrl", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "public/segments/" + segment.getSegmentId());
            intent.putExtra("shareLogoUrl", segment.getRouteBookMap());
            intent.putExtra("id", segment.getSegmentId());
            intent.putExtra("title", segment.getSegmentName());
            intent.setClass(SegmentInfoActivity.this, ShareUrlActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.push_bottom_in,R.anim.push_bottom_out);
        }
    }

    /**
     * Asks for confirmation before adding or removing the favourite, then sends the matching
     * request. The host may not remove their own segment, and a segment with no host uses account
     * id 0.
     */
    private void onFavoriteClick(){
        if (segment == null) return;

        long host = segment.getHost() != null ? segment.getHost().getAccountid() : 0;
        if(segment.isSubed() && user.getAccountid() == host){
            showShortToast("段长不能移除所管理赛段的收藏");
            return;
        }
        // For scope 0 a removal also warns that future records will no longer match this segment.
        String warnRemove = (segment.getScope()==0? "移除后之后的记录将不再匹配该赛段":"");
        String title = segment.isSubed() ? "将该赛段移除收藏吗?"+warnRemove : "将该赛段添加收藏吗?";
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage(title)
                .setCancelable(false)
                .setPositiveButton("确定", (exitdialog, i) -> {
                    // The state is read again when the button is pressed, so the request follows
                    // the segment's state at that moment.
                    if(segment.isSubed())
                    {
                        toRemoveSubSegment();
                    }
                    else
                    {
                        toAddSubSegment();
                    }
                })
                .setNegativeButton("取消", (dialog, id) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Reached only through the action sheet's index 3; confirming sends the delete request.
     */
    private void deleteSegmentClick(){
        String title = "确认要删除该赛段吗?删除后所有记录将不会有此赛段信息，请谨慎操作";
        new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setTitle("提示")
                .setMessage(title)
                .setCancelable(false)
                .setPositiveButton("确定", (exitdialog, i) -> deleteSegment())
                .setNegativeButton("取消", (dialog, id) -> {
                    dialog.dismiss();
                }).show();
    }

    /**
     * Unlike add and remove, no loading dialog is shown here, though the handler still closes any
     * open dialog when the reply arrives.
     */
    private void deleteSegment(){
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("ton", user.getToken()));
        paramList.add(new RequestParameter("segmentId", String.valueOf(this.segmentId)));
        segmentService.deleteSegment(paramList, segmentHandler);
    }

    private void toAddSubSegment(){
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("ton", user.getToken()));
        paramList.add(new RequestParameter("segmentId", String.valueOf(this.segmentId)));
        segmentService.addSubSegment(paramList, segmentHandler);

    }

    /**
     * Only segments whose scope is at least the private scope trigger fetching this segment's
     * match data for local saving.
     */
    private void afterSubSegment(){
        if(segment.getScope() >= Segment.SegmentScopePrivate) {
            LogUtil.e("YXZ_SEGMENT", "afterSubSegment-- segment.getScope:" + segment.getScope());
            SegmentMatchService segmentMatchService = SegmentMatchService.getInstance(getApplication());
            segmentMatchService.getOneSegmentMatchForSave(this.segmentId);
        }
    }

    private void toRemoveSubSegment(){
        showCustomLoadingDialog("正在设置");
        List<RequestParameter> paramList = new ArrayList<RequestParameter>();
        paramList.add(new RequestParameter("ton", user.getToken()));
        paramList.add(new RequestParameter("segmentId", String.valueOf(this.segmentId)));
        segmentService.removeSubSegment(paramList, segmentHandler);
    }

    /**
     * Called after a successful remove or delete; the match store is keyed by the id as a string.
     */
    private void afterRemoveSubSegment(){
        SegmentMatchService segmentMatchService = SegmentMatchService.getInstance(getApplication());
        segmentMatchService.removeSegmentMatch(""+segmentId);
    }

    /**
     * Opens the linked route book read-only, using the service site's download URL built from the
     * route book id. It does nothing when no segment is loaded or the id is not above 0.
     */
    private void goToRouteBookActivity(){
        if(this.segment != null && this.segment.getRefRouteBookId() > 0){
            String downLoadPath = BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "routebook/download/" + this.segment.getRefRouteBookId();
            Intent intent = new Intent();
            intent.setClass(this, RouteBookDetailActivity.class);
            intent.putExtra("routeBookName", this.segment.getRouteBookName());
            intent.putExtra("routeBookUrl", downLoadPath);
            intent.putExtra("isEditable", false);
            intent.putExtra("trackmap", "");
            startActivityForResult(intent, 1000);
        }
    }

    /**
     * Opens the history chart page only when a best result with a positive duration was received.
     */
    private void goToBestHistoryActivity(){
        if(this.userSegmentTopHistory != null && this.userSegmentTopHistory.getDuration() > 0) {
            Intent intent = new Intent();
            intent.putExtra("title", "历史成绩");
            intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "appH5/segmentCharts/segmentCharts?segmentId="+segment.getSegmentId());
            intent.setClass(SegmentInfoActivity.this, WebViewActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Request code for the edit screen; onActivityResult reloads the segment from the network when
     * it returns RESULT_OK.
     */
    static final int SegmentEditRequestCode = 789;
    /**
     * Passes the current segment's id, route book, name, city and route so the create screen opens
     * in edit mode for it.
     */
    private void goToSegmentCreateActivity(){
        Bundle bundle = new Bundle();
        bundle.putLong("segmentId", this.segmentId);
        bundle.putLong("routebookId", this.segment.getRefRouteBookId());
        bundle.putString("segmentName", this.segment.getSegmentName());
        bundle.putLong("cityId", this.segment.getCityId());
        bundle.putLong("routeId", this.segment.getRouteId());
        bundle.putString("cityName", this.segment.getCityName());
        Intent intent = new Intent();
        intent.setClass(this,SegmentCreateActivity.class);
        intent.putExtras(bundle);
        startActivityForResult(intent, SegmentEditRequestCode);
    }

    /**
     * The host's account id is added only when it is known.
     */
    public void toCommentActivity(View v) {
        Intent intent = new Intent(SegmentInfoActivity.this,
                SegmentCommentActivity.class);
        intent.putExtra("segmentId", this.segmentId);
        if(segment != null && segment.getHost() != null){
            intent.putExtra("hostAccountId",segment.getHost().getAccountid());
        }
        startActivityForResult(intent,100);
    }

    /**
     * Passes the given user's id, age, nickname, portrait and gender to the profile screen.
     */
    public void goToPersonInfoActivity (User user){
        Bundle bundle = new Bundle();
        bundle.putLong("friendId", user.getAccountid());
        bundle.putString("age", "" + user.getAge());
        bundle.putString("nickname", user.getNickname());
        bundle.putString("portrait", user.getPortrait());
        bundle.putString("gender", user.getGender());
        startActivity(PersonInfoTwoActivity.class, bundle);
    }

    public void toSegmentIntroActivity(){
        Intent intent = new Intent();
        intent.putExtra("title", "使用指南");
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite() + "/segment.html");
        startActivity(WebViewActivity.class, intent);
    }

    public void back(View v) {
        finish();
    }

    /**
     * Pending replies and the delayed comment-height task are removed, so none run after the views
     * are gone.
     */
    @Override
    protected void onDestroy() {
        if(segmentHandler != null) {
            segmentHandler.removeCallbacksAndMessages(null);
            segmentHandler = null;
        }
        super.onDestroy();
    }

    /**
     * Returns the total height the adapter's rows need: each row is built and measured with no
     * size limit, the heights are added, then one divider per gap. For example, a single 120 px
     * row with 2 px dividers gives 120 + 2 × 0 = 120.
     */
    private int getListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return 0;
        }

        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            View listItem = listAdapter.getView(i, null, listView);
            // 计算子项View 的宽高
            listItem.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += listItem.getMeasuredHeight();  // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        totalHeight += listView.getDividerHeight() * (listAdapter.getCount() - 1);
        return totalHeight;
    }

    /**
     * Handles two request codes: the edit screen triggers a reload, and the action sheet runs the
     * chosen action.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==SegmentEditRequestCode){
            if (resultCode == RESULT_OK) {
                getSegmentInfo(false);
            }
        }
        else if(requestCode==BaseActionDialog.ACTION_DIALOG_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // The sheet returns the chosen index as a string in "clicked", which is parsed to
                // an int before dispatch.
                String stringExtra = data.getStringExtra("clicked");
                int index = Integer.parseInt(stringExtra);

                switch (index) {
                    case 0: {
                        onShareClick();
                    }
                    break;
                    case 1: {
                        toSegmentIntroActivity();
                    }
                    break;
                    case 2: {
                        goToSegmentCreateActivity();
                    }
                    break;
                    case 3: {
                        deleteSegmentClick();
                    }
                    break;
                }

            }

        }
    }

}
