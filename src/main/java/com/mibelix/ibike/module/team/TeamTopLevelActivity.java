/*
 * Shows a team's member rankings in four swipeable tabs, each backed by its own pull-to-refresh
 * list that asks the server for members in one level range. Tapping a tab title or swiping the
 * pager selects a page. The page listener then recolors the titles, slides the cursor image and,
 * the first time a tab is shown, wires that tab's list and starts its loading. Every load goes
 * through getTeamTopLevelList, which records the tier number 1 to 4 in the shared type field, and
 * each reply reaches the single handler, which fills or extends the matching adapter and then
 * stops that list's indicators. Tapping a member row opens PersonInfoTwoActivity with that
 * member's account id, age, nickname, portrait and gender.
 */
package com.mibelix.ibike.module.team;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.team.adapter.TeamTopLevelItemAdapter;
import com.mibelix.ibike.module.team.bean.TopMember;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps four parallel sets of per-tier state (list view, adapter, page counter), each created on
 * first use by its tier's setup method and then reused for the rest of the activity's life.
 */
public class TeamTopLevelActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

    /**
     * Used as the log tag when a reply fails to parse.
     */
    String TAG = "TeamTopLevelActivity";
    private ViewPager teamTopLevelViewPager;
    private List<View> teamTopLevelViews;
    private View teamTopView1;
    private View teamTopView2;
    private View teamTopView3;
    private View teamTopView4;

    private ImageView teamRankImageView;   //选项卡游标
    /**
     * Cursor width in pixels, one sixth of the usable width computed in initView.
     */
    private int teamRankBmpW;
    /**
     * Pixels between a tab slot's edge and the cursor, one twenty-fourth of the usable width; the
     * page listener reads it to get its step width.
     */
    private int teamRankOffset = 0;
    /**
     * Index of the tab the cursor currently rests under; it is the start point of the next slide
     * animation and is updated only after that animation is built.
     */
    private int teamRankCurrIndex = 0;

    private TextView teamTopLevelTextView1;
    private TextView teamTopLevelTextView2;
    private TextView teamTopLevelTextView3;
    private TextView teamTopLevelTextView4;

    LinearLayout topLevelLayout1;
    LinearLayout topLevelLayout2;
    LinearLayout topLevelLayout3;
    LinearLayout topLevelLayout4;

    private XListView teamTopLevelPengListView = null;
    private TeamTopLevelItemAdapter teamTopLevelPengAdapter = null;
    /**
     * Page requested last for this tier. Zero marks a refresh, so the handler clears the list
     * before adding rows; load-more raises it by one before each request.
     */
    private int teamTopLevelPengPage = 0;

    private XListView teamTopLevelEagleListView = null;
    private TeamTopLevelItemAdapter teamTopLevelEagleAdapter = null;
    private int teamTopLevelEaglePage = 0;

    private XListView teamTopLevelSwanListView = null;
    private TeamTopLevelItemAdapter teamTopLevelSwanAdapter = null;
    private int teamTopLevelSwanPage = 0;

    private XListView teamTopLevelSwallowListView = null;
    private TeamTopLevelItemAdapter teamTopLevelSwallowAdapter = null;
    private int teamTopLevelSwallowPage = 0;
    /**
     * Team whose rankings are requested; it stays 0 when the activity is started without extras.
     */
    private int teamId;
    private String teamName;

    /**
     * Tier of the reply being handled: 1 eagle (levels 4 to 6), 2 swan (7 to 9), 3 swallow (10 to
     * 12), 4 peng (13 to 15). The initial 0 matches no branch in the handler.
     */
    private int type = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.team_top_level_container;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // Extras can be null, and Bundle.getInt returns 0 for a missing key, so in both cases
        // teamId is sent as "0".
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            teamId = bundle.getInt("teamId");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Closes this screen and returns to the previous one on the back stack.
     */
    public void btnBackClick(View view) {
        finish();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        teamRankImageView = (ImageView) findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Usable width is the display width minus 60dp of pager padding; every cursor size below
        // is derived from it with integer division.
        int screenW = dm.widthPixels - ScreenUtil.dip2px(this, 60);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) teamRankImageView.getLayoutParams();
        // Worked example: a 1080px display where 60dp is 180px gives screenW 900, cursor width
        // 150, redioOffset 37 (900/24 truncated) and a left margin of 37 plus the pixels for 30dp.
        teamRankBmpW = screenW / 6;
        params.width = teamRankBmpW;
        int redioOffset = screenW / 24;
        //viewpager左右padding
        params.leftMargin = redioOffset + ScreenUtil.dip2px(this, 30);
        teamRankImageView.setLayoutParams(params);
        // Stored so the page listener can compute its step as two offsets plus one cursor width.
        teamRankOffset = redioOffset;
        Matrix matrix = new Matrix();
        // The matrix shifts the drawn image by the same offset inside the view, on top of the
        // margin set above.
        matrix.postTranslate(teamRankOffset, 0);
        teamRankImageView.setImageMatrix(matrix);

        topLevelLayout1 = (LinearLayout) this.findViewById(R.id.team_top_layout1);
        topLevelLayout2 = (LinearLayout) this.findViewById(R.id.team_top_layout2);
        topLevelLayout3 = (LinearLayout) this.findViewById(R.id.team_top_layout3);
        topLevelLayout4 = (LinearLayout) this.findViewById(R.id.team_top_layout4);

        teamTopLevelTextView1 = (TextView) findViewById(R.id.text1);
        teamTopLevelTextView2 = (TextView) findViewById(R.id.text2);
        teamTopLevelTextView3 = (TextView) findViewById(R.id.text3);
        teamTopLevelTextView4 = (TextView) findViewById(R.id.text4);
        // Both the title text and its surrounding layout get a listener with the same index, so a
        // tap anywhere in a tab slot selects the same page.
        teamTopLevelTextView1.setOnClickListener(new TeamRankOnClickListener(0));
        teamTopLevelTextView2.setOnClickListener(new TeamRankOnClickListener(1));
        teamTopLevelTextView3.setOnClickListener(new TeamRankOnClickListener(2));
        teamTopLevelTextView4.setOnClickListener(new TeamRankOnClickListener(3));

        topLevelLayout1.setOnClickListener(new TeamRankOnClickListener(0));
        topLevelLayout2.setOnClickListener(new TeamRankOnClickListener(1));
        topLevelLayout3.setOnClickListener(new TeamRankOnClickListener(2));
        topLevelLayout4.setOnClickListener(new TeamRankOnClickListener(3));

        teamTopLevelViewPager = (ViewPager) findViewById(R.id.vPager);
        teamTopLevelViews = new ArrayList<View>();

        //各等级榜单展示用view
        LayoutInflater teamTopLevelLayoutInflater = getLayoutInflater();
        // Page order is eagle, swan, swallow, peng. Page index plus one equals the type sent with
        // that tier's requests, and text1 to text4 label pages 0 to 3.
        teamTopView1 = teamTopLevelLayoutInflater.inflate(R.layout.team_top_level_eagle, null);
        teamTopView2 = teamTopLevelLayoutInflater.inflate(R.layout.team_top_level_swan, null);
        teamTopView3 = teamTopLevelLayoutInflater.inflate(R.layout.team_top_level_swallow, null);
        teamTopView4 = teamTopLevelLayoutInflater.inflate(R.layout.team_top_level_peng, null);
        teamTopLevelViews.add(teamTopView1);
        teamTopLevelViews.add(teamTopView2);
        teamTopLevelViews.add(teamTopView3);
        teamTopLevelViews.add(teamTopView4);
        //viewpager设置适配器
        teamTopLevelViewPager.setAdapter(new TeamTopLevelViewPagerAdapter(teamTopLevelViews));
        teamTopLevelViewPager.setCurrentItem(0);
        //viewpager滑动监听
        teamTopLevelViewPager.setOnPageChangeListener(new TeamRankOnPageChangeListener());


        // Page 0 is already current, so selecting it again does not reach onPageSelected. The
        // first tab's title color and list setup are therefore done directly in this posted task,
        // which runs after the view is attached.
        teamTopLevelViewPager.post(() -> {
            if (teamTopLevelViewPager != null) {
                teamTopLevelTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                teamTopLevelViewPager.setCurrentItem(0, false);
                teamTopLevelEagleView();
            }
        });
    }

    /**
     * Prepares the eagle list. Load-more starts off until a reply says more rows exist, rows have
     * no dividers, taps open a profile, and the adapter is emptied and attached. The click handler
     * reads the eagle adapter field rather than the parameter; the one caller passes that same
     * object.
     */
    public void initTopLevelEagleView(XListView listView, final TeamTopLevelItemAdapter adapter) {
        listView.setPullLoadEnable(false);
        // While the user drags or flings, the adapter is marked busy. At idle the flag is cleared
        // and notifyDataSetChanged rebinds the visible rows, so rows drawn during scrolling are
        // drawn again once it stops.
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setFlagBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setDividerHeight(0);
        // A cache color hint of 0 is transparent, so the list does not paint a solid color behind
        // rows while scrolling.
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            // Positions 0 and 1 open nothing: the first guard returns for 0 and the second check
            // skips 1. From 2 on, the adapter index is position minus 2, so position 2 is item 0
            // and position 5 is item 3.
            if (position - 1 < 0) {
                return;
            }
            if (position >= 2) {
                TopMember pm = (TopMember) teamTopLevelEagleAdapter.getItem(position - 2);

                // Rows with no parsed member data are ignored rather than opening an empty
                // profile.
                if ((pm != null) && (pm.getMemberItem() != null)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    // The account id is held as text and must parse as a decimal long, or
                    // Long.parseLong throws inside this click handler.
                    bundle.putLong("friendId", Long.parseLong(pm.getMemberItem().getAccountId()));
                    bundle.putString("age", pm.getMemberItem().getAge());
                    bundle.putString("nickname", pm.getMemberItem().getNickname());
                    bundle.putString("portrait", pm.getMemberItem().getPortrait());
                    bundle.putString("gender", pm.getMemberItem().getGender());
                    intent.putExtras(bundle);
                    intent.setClass(TeamTopLevelActivity.this, PersonInfoTwoActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Emptied before attaching so the list starts blank until the first reply arrives.
        adapter.clear();
        listView.setAdapter(adapter);
    }

    /**
     * The whole block runs only on the first call, because the list field is set immediately.
     * Later selections of this tab do nothing, so its rows and page counter survive swiping away
     * and back.
     */
    public void teamTopLevelEagleView() {
        if (teamTopLevelEagleListView == null) {
            teamTopLevelEagleListView = (XListView) findViewById(R.id.team_top_level_eagle_list);
            if (teamTopLevelEagleAdapter == null) {
                // 鹰榜展示adapter
                teamTopLevelEagleAdapter = new TeamTopLevelItemAdapter(this);
            }
            if (teamTopLevelEagleListView.getAdapter() == null) {
                // A 10dp spacer in the activity background color becomes row 0, which is why row
                // clicks at position 0 are ignored.
                TextView headText = new TextView(this);
                headText.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
                headText.setHeight(Utils.dp2px(this, 10));
                teamTopLevelEagleListView.addHeaderView(headText);
                initTopLevelEagleView(teamTopLevelEagleListView, teamTopLevelEagleAdapter);

                teamTopLevelEagleListView.setXListViewListener(new IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh resets the page to 0 so the handler replaces the list instead of
                        // appending. The loading dialog is requested only while isAutoLoading is
                        // set; clearing it afterwards keeps later pull refreshes free of the
                        // dialog.
                        teamTopLevelEaglePage = 0;
                        loadingType = 1;
                        int levelStart = 4;
                        int levelEnd = 6;
                        if (isAutoLoading) {
                            getTeamTopLevelList(teamTopLevelEaglePage, true, true, levelStart, levelEnd, 1);
                        } else {
                            getTeamTopLevelList(teamTopLevelEaglePage, false, true, levelStart, levelEnd, 1);
                        }
                        isAutoLoading = false;
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is raised before the request. After a refresh at page 0, the
                        // first load-more asks for page 1, and because the page is no longer 0 the
                        // handler appends that reply.
                        loadingType = 2;
                        teamTopLevelEaglePage += 1;
                        int levelStart = 4;
                        int levelEnd = 6;
                        getTeamTopLevelList(teamTopLevelEaglePage, false, false, levelStart, levelEnd, 1);
                    }
                });

                // isAutoLoading is set just before initLoad, so the next onRefresh on any tier
                // passes showLoadingDlg as true.
                loadingType = 0;
                teamTopLevelEaglePage = 0;
                isAutoLoading = true;
                // initLoad receives 60dp converted to pixels.
                teamTopLevelEagleListView.initLoad(ScreenUtil.dip2px(this, 60));
            }
        }
    }

    /**
     * Same lazy setup as the eagle tab, for the swan list: levels 7 to 9, tagged type 2 for the
     * handler.
     */
    public void teamTopLevelSwanView() {
        if (teamTopLevelSwanListView == null) {
            teamTopLevelSwanListView = (XListView) findViewById(R.id.team_top_level_swan_list);
            if (teamTopLevelSwanAdapter == null) {
                teamTopLevelSwanAdapter = new TeamTopLevelItemAdapter(this);
            }
            if (teamTopLevelSwanListView.getAdapter() == null) {
                TextView headText = new TextView(this);
                headText.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
                headText.setHeight(Utils.dp2px(this, 10));
                teamTopLevelSwanListView.addHeaderView(headText);
                initTeamTopLevelSwanView(teamTopLevelSwanListView, teamTopLevelSwanAdapter);
                teamTopLevelSwanListView.setXListViewListener(new IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        teamTopLevelSwanPage = 0;
                        loadingType = 1;
                        // Swan tier bounds; they must match the type 2 branch in the handler,
                        // which fills teamTopLevelSwanAdapter.
                        int levelStart = 7;
                        int levelEnd = 9;
                        if (isAutoLoading) {
                            getTeamTopLevelList(teamTopLevelSwanPage, true, true, levelStart, levelEnd, 2);
                        } else {
                            getTeamTopLevelList(teamTopLevelSwanPage, false, true, levelStart, levelEnd, 2);
                        }
                        isAutoLoading = false;
                    }

                    @Override
                    public void onLoadMore() {
                        loadingType = 2;
                        teamTopLevelSwanPage += 1;
                        int levelStart = 7;
                        int levelEnd = 9;
                        getTeamTopLevelList(teamTopLevelSwanPage, false, false, levelStart, levelEnd, 2);
                    }
                });
                loadingType = 0;
                teamTopLevelSwanPage = 0;
                isAutoLoading = true;

                teamTopLevelSwanListView.initLoad(ScreenUtil.dip2px(this, 60));
            }
        }
    }

    /**
     * Same lazy setup for the swallow list: levels 10 to 12, tagged type 3.
     */
    public void teamTopLevelSwallowView() {
        if (teamTopLevelSwallowListView == null) {
            teamTopLevelSwallowListView = (XListView) findViewById(R.id.team_top_level_swallow_list);
            if (teamTopLevelSwallowAdapter == null) {
                teamTopLevelSwallowAdapter = new TeamTopLevelItemAdapter(this);
            }
            if (teamTopLevelSwallowListView.getAdapter() == null) {
                TextView headText = new TextView(this);
                headText.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
                headText.setHeight(Utils.dp2px(this, 10));
                teamTopLevelSwallowListView.addHeaderView(headText);
                initTeamTopLevelSwallowView(teamTopLevelSwallowListView,
                        teamTopLevelSwallowAdapter);
                teamTopLevelSwallowListView.setXListViewListener(new IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        teamTopLevelSwallowPage = 0;
                        loadingType = 1;
                        // Swallow tier bounds, paired with type 3 in every call in this listener.
                        int levelStart = 10;
                        int levelEnd = 12;
                        if (isAutoLoading) {
                            getTeamTopLevelList(teamTopLevelSwallowPage, true, true, levelStart, levelEnd, 3);
                        } else {
                            getTeamTopLevelList(teamTopLevelSwallowPage, false, true, levelStart, levelEnd, 3);
                        }
                        isAutoLoading = false;
                    }

                    @Override
                    public void onLoadMore() {
                        loadingType = 2;
                        teamTopLevelSwallowPage += 1;
                        int levelStart = 10;
                        int levelEnd = 12;
                        getTeamTopLevelList(teamTopLevelSwallowPage, false, false, levelStart, levelEnd, 3);
                    }
                });
                loadingType = 0;
                teamTopLevelSwallowPage = 0;
                isAutoLoading = true;
                teamTopLevelSwallowListView.initLoad(ScreenUtil.dip2px(this, 60));
            }
        }
    }

    /**
     * Same lazy setup for the peng list: levels 13 to 15, tagged type 4.
     */
    public void teamTopLevelPengView() {
        if (teamTopLevelPengListView == null) {
            teamTopLevelPengListView = (XListView) findViewById(R.id.team_top_level_peng_list);
            if (teamTopLevelPengAdapter == null) {
                teamTopLevelPengAdapter = new TeamTopLevelItemAdapter(this);
            }
            if (teamTopLevelPengListView.getAdapter() == null) {
                TextView headText = new TextView(this);
                headText.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
                headText.setHeight(Utils.dp2px(this, 10));
                teamTopLevelPengListView.addHeaderView(headText);
                initTeamTopLevelPengView(teamTopLevelPengListView, teamTopLevelPengAdapter);
                teamTopLevelPengListView.setXListViewListener(new IXListViewListener() {
                    @Override
                    public void onRefresh() {
                        teamTopLevelPengPage = 0;
                        loadingType = 1;
                        // Peng tier bounds, paired with type 4 in every call in this listener.
                        int levelStart = 13;
                        int levelEnd = 15;
                        if (isAutoLoading) {
                            getTeamTopLevelList(teamTopLevelPengPage, true, true, levelStart, levelEnd, 4);
                        } else {
                            getTeamTopLevelList(teamTopLevelPengPage, false, true, levelStart, levelEnd, 4);
                        }
                        isAutoLoading = false;
                    }

                    @Override
                    public void onLoadMore() {
                        loadingType = 2;
                        teamTopLevelPengPage += 1;
                        int levelStart = 13;
                        int levelEnd = 15;
                        getTeamTopLevelList(teamTopLevelPengPage, false, false, levelStart, levelEnd, 4);
                    }
                });
                loadingType = 0;
                teamTopLevelPengPage = 0;
                isAutoLoading = true;
                teamTopLevelPengListView.initLoad(ScreenUtil.dip2px(this, 60));
            }
        }
    }

    /**
     * Stops both the refresh and the load-more indicators because one helper serves both kinds of
     * reply, then stamps the list with the current time in the device locale.
     */
    private void onTeamTopLevelSwanload() {
        teamTopLevelSwanListView.stopRefresh();
        teamTopLevelSwanListView.stopLoadMore();
        teamTopLevelSwanListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Eagle counterpart of the helper above; the handler calls it for type 1 after success,
     * failure or a parse error.
     */
    private void onTeamTopLevelEagleload() {
        teamTopLevelEagleListView.stopRefresh();
        teamTopLevelEagleListView.stopLoadMore();
        teamTopLevelEagleListView.setRefreshTime(new Date().toLocaleString());
    }

    private void onTeamTopLevelSwallowload() {
        teamTopLevelSwallowListView.stopRefresh();
        teamTopLevelSwallowListView.stopLoadMore();
        teamTopLevelSwallowListView.setRefreshTime(new Date().toLocaleString());
    }

    private void onTeamTopLevelPengload() {
        teamTopLevelPengListView.stopRefresh();
        teamTopLevelPengListView.stopLoadMore();
        teamTopLevelPengListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Sends one page request for a level range. showLoadingDlg and isRefresh are passed through to
     * the service unchanged, and type selects the list the reply fills.
     */
    public void getTeamTopLevelList(int page, boolean showLoadingDlg,
                                    boolean isRefresh, int levelStart, int levelEnd, int type) {
        // All tiers share this one field, which the handler reads. Each reply sets it back to the
        // tier of its own call first, so it goes to the tier that asked for it.
        this.type = type;
        final int requestType = type;

        // A new service object is built for each request; the current user is read from it for the
        // token.
        UserService service = new UserServiceImpl(this);

        User user = service.getCurrentUser();
        List<RequestParameter> reqParameters = new ArrayList<RequestParameter>();
        // Every parameter is sent as a string, so page 2 and team 15 go out as "2" and "15".
        reqParameters.add(new RequestParameter("ton", user.getToken()));
        reqParameters.add(new RequestParameter("page", "" + page));
        reqParameters.add(new RequestParameter("teamId", "" + teamId));
        reqParameters.add(new RequestParameter("levelStart", "" + levelStart));
        reqParameters.add(new RequestParameter("levelEnd", "" + levelEnd));
        // The no-argument Handler binds to the looper of the calling thread, so replies are
        // handled on the thread that started the request.
        service.getRecordsByTeamTopLevel(reqParameters, showLoadingDlg, isRefresh, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                TeamTopLevelActivity.this.type = requestType;
                // Calls the shared handler's method directly on this thread, after type has been
                // restored, rather than queuing another message.
                handler.handleMessage(msg);
            }
        });


    }

    /**
     * Same list preparation as the eagle version. Its click handler reads teamTopLevelSwanAdapter,
     * and rows 0 and 1 are skipped in the same way.
     */
    public void initTeamTopLevelSwanView(XListView listView, final TeamTopLevelItemAdapter adapter) {
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setFlagBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position - 1 < 0) {
                return;
            }
            if (position >= 2) {
                // Position 2 maps to the first swan member, matching the eagle mapping.
                TopMember pm = (TopMember) teamTopLevelSwanAdapter
                        .getItem(position - 2);
                if ((pm != null) && (pm.getMemberItem() != null)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putLong("friendId", Long.parseLong(pm.getMemberItem().getAccountId()));
                    bundle.putString("age", pm.getMemberItem().getAge());
                    bundle.putString("nickname", pm.getMemberItem().getNickname());
                    bundle.putString("portrait", pm.getMemberItem().getPortrait());
                    bundle.putString("gender", pm.getMemberItem().getGender());
                    intent.putExtras(bundle);
                    intent.setClass(TeamTopLevelActivity.this, PersonInfoTwoActivity.class);
                    startActivity(intent);
                }
            }
        });
        adapter.clear();
        listView.setAdapter(adapter);
    }

    /**
     * Same list preparation for the swallow tier; clicks read teamTopLevelSwallowAdapter.
     */
    public void initTeamTopLevelSwallowView(XListView listView, final TeamTopLevelItemAdapter adapter) {
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setFlagBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position - 1 < 0) {
                return;
            }
            if (position >= 2) {
                TopMember pm = (TopMember) teamTopLevelSwallowAdapter
                        .getItem(position - 2);
                if ((pm != null) && (pm.getMemberItem() != null)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putLong("friendId", Long.parseLong(pm.getMemberItem().getAccountId()));
                    bundle.putString("age", pm.getMemberItem().getAge());
                    bundle.putString("nickname", pm.getMemberItem().getNickname());
                    bundle.putString("portrait", pm.getMemberItem().getPortrait());
                    bundle.putString("gender", pm.getMemberItem().getGender());
                    intent.putExtras(bundle);
                    intent.setClass(TeamTopLevelActivity.this, PersonInfoTwoActivity.class);
                    startActivity(intent);
                }
            }
        });
        adapter.clear();
        listView.setAdapter(adapter);
    }


    /**
     * Same list preparation for the peng tier; clicks read teamTopLevelPengAdapter.
     */
    public void initTeamTopLevelPengView(XListView listView, final TeamTopLevelItemAdapter adapter) {
        listView.setPullLoadEnable(false);
        listView.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setFlagBusy(true);
                        break;
                    case OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setFlagBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
            }
        });
        listView.setDividerHeight(0);
        listView.setCacheColorHint(0);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            if (position - 1 < 0) {
                return;
            }
            if (position >= 2) {
                TopMember pm = (TopMember) teamTopLevelPengAdapter.getItem(position - 2);
                if ((pm != null) && (pm.getMemberItem() != null)) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putLong("friendId", Long.parseLong(pm.getMemberItem().getAccountId()));
                    bundle.putString("age", pm.getMemberItem().getAge());
                    bundle.putString("nickname", pm.getMemberItem().getNickname());
                    bundle.putString("portrait", pm.getMemberItem().getPortrait());
                    bundle.putString("gender", pm.getMemberItem().getGender());
                    intent.putExtras(bundle);
                    intent.setClass(TeamTopLevelActivity.this, PersonInfoTwoActivity.class);
                    startActivity(intent);
                }
            }
        });
        adapter.clear();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Applies getTeamMembersByLevel replies to the list chosen by type, then always stops that
     * tab's refresh indicators.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Connection failure: show a toast, stop the indicators of the tab that asked and leave
            // every list unchanged.
            if (msg.obj == null) {
                Toast.makeText(TeamTopLevelActivity.this, R.string.net_connect_error,
                        Toast.LENGTH_SHORT).show();
                if (type == 1) {
                    onTeamTopLevelEagleload();
                } else if (type == 2) {
                    onTeamTopLevelSwanload();
                } else if (type == 3) {
                    onTeamTopLevelSwallowload();
                } else if (type == 4) {
                    onTeamTopLevelPengload();
                }
                return;
            }
            // A non-null reply is expected to be JSON text; any other object type fails this cast
            // and lands in the catch block.
            String result = (String) msg.obj;

            try {
                JSONObject jsonObject = new JSONObject(result);
                // getString throws when status, func or, later, more is missing; the catch logs it
                // and finally still stops the indicators.
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    // An ok reply for any other func changes no list, but the indicators are still
                    // stopped.
                    if ("getTeamMembersByLevel".equals(func)) {
                        String more = jsonObject.getString("more");
                        if (type == 1) {
                            // Only the exact string "YES" turns load-more on; any other value,
                            // such as "NO", turns it off for this tier.
                            if ("YES".equals(more)) {
                                teamTopLevelEagleListView.setPullLoadEnable(true);
                            } else {
                                teamTopLevelEagleListView.setPullLoadEnable(false);
                            }

                            // The page is read when the reply arrives. Zero means the reply
                            // replaces the list; for example, a page 1 reply with 20 members grows
                            // a 20-row list to 40.
                            if (teamTopLevelEaglePage == 0) {
                                teamTopLevelEagleAdapter.clear();
                            }
                            // Members are parsed one by one and appended in the order the server
                            // sent them.
                            JSONArray jsonArray = jsonObject.getJSONArray("members");

                            int count = jsonArray.length();
                            for (int k = 0; k < count; k++) {
                                JSONObject obj = jsonArray.getJSONObject(k);
                                teamTopLevelEagleAdapter.addItem(TopMember.parseJSON(obj));
                            }
                            // Notified once after the loop, so the list redraws a single time for
                            // the whole page.
                            teamTopLevelEagleAdapter.notifyDataSetChanged();
                        } else if (type == 2) {
                            if ("YES".equals(more)) {
                                teamTopLevelSwanListView.setPullLoadEnable(true);
                            } else {
                                teamTopLevelSwanListView.setPullLoadEnable(false);
                            }

                            if (teamTopLevelSwanPage == 0) {
                                teamTopLevelSwanAdapter.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("members");
                            int count = jsonArray.length();
                            for (int k = 0; k < count; k++) {
                                JSONObject obj = jsonArray.getJSONObject(k);
                                teamTopLevelSwanAdapter.addItem(TopMember.parseJSON(obj));
                            }
                            teamTopLevelSwanAdapter.notifyDataSetChanged();
                        } else if (type == 3) {
                            if ("YES".equals(more)) {
                                teamTopLevelSwallowListView.setPullLoadEnable(true);
                            } else {
                                teamTopLevelSwallowListView.setPullLoadEnable(false);
                            }

                            if (teamTopLevelSwallowPage == 0) {
                                teamTopLevelSwallowAdapter.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("members");

                            int count = jsonArray.length();
                            for (int k = 0; k < count; k++) {
                                JSONObject obj = jsonArray.getJSONObject(k);
                                teamTopLevelSwallowAdapter.addItem(TopMember.parseJSON(obj));
                            }
                            teamTopLevelSwallowAdapter.notifyDataSetChanged();
                        } else if (type == 4) {
                            if ("YES".equals(more)) {
                                teamTopLevelPengListView.setPullLoadEnable(true);
                            } else {
                                teamTopLevelPengListView.setPullLoadEnable(false);
                            }
                            if (teamTopLevelPengPage == 0) {
                                teamTopLevelPengAdapter.clear();
                            }
                            JSONArray jsonArray = jsonObject.getJSONArray("members");

                            int count = jsonArray.length();
                            for (int k = 0; k < count; k++) {
                                JSONObject obj = jsonArray.getJSONObject(k);
                                teamTopLevelPengAdapter.addItem(TopMember.parseJSON(obj));

                            }
                            teamTopLevelPengAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A status other than "ok" shows a fixed failure toast and leaves every list
                    // as it was.
                    Toast.makeText(TeamTopLevelActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                // Any exception thrown while reading the reply is logged and not rethrown.
                LogUtil.e(TAG, "parse event info error!", e);
            } finally {
                // This runs after success, a non-ok status and a parse error alike, so the spinner
                // never stays up. The list is chosen by type, the tab that asked, not by the visible
                // tab.
                if (type == 1) {
                    onTeamTopLevelEagleload();
                } else if (type == 2) {
                    onTeamTopLevelSwanload();
                } else if (type == 3) {
                    onTeamTopLevelSwallowload();
                } else if (type == 4) {
                    onTeamTopLevelPengload();
                }
            }
        }
    };

    /*
     * 选项卡viewpager监听
     */
    public class TeamRankOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Step width between tab positions. From the example above, 2 times 37 plus 150 gives
         * 224px, which is the usable width divided by four once rounding is lost.
         */
        int one = teamRankOffset * 2 + teamRankBmpW;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // The animation is built before teamRankCurrIndex is updated, so it starts from the
            // previous tab. Moving from tab 0 to tab 2 slides from 0 to 448px in the example.
            Animation animation = new TranslateAnimation(one * teamRankCurrIndex, one * arg0, 0, 0);
            // All titles are reset to grey first, so exactly one title is green after the switch
            // below.
            teamTopLevelTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTopLevelTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTopLevelTextView3.setTextColor(getResources().getColor(R.color.darkgrey));
            teamTopLevelTextView4.setTextColor(getResources().getColor(R.color.darkgrey));
            int currentItem = arg0;
            switch (currentItem) {
                case 0:
                    teamTopLevelTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                    // Each case also triggers that tab's one-time setup and first load, so a tab
                    // makes no request until it is first shown.
                    teamTopLevelEagleView();
                    break;
                case 1:
                    teamTopLevelTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
                    teamTopLevelSwanView();
                    break;
                case 2:
                    teamTopLevelTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
                    teamTopLevelSwallowView();
                    break;
                case 3:
                    teamTopLevelTextView4.setTextColor(getResources().getColor(R.color.event_tab_green));
                    teamTopLevelPengView();
                    break;
            }
            teamRankCurrIndex = arg0;

            // fillAfter keeps the cursor at its end position; without it the image would return to
            // its start point after 300ms.
            animation.setFillAfter(true);
            animation.setDuration(300);
            teamRankImageView.startAnimation(animation);
        }
    }

    /**
     * 榜单viewpager适配器
     */
    public class TeamTopLevelViewPagerAdapter extends PagerAdapter {

        /**
         * The same four page views built in initView; pages are added and removed but never
         * re-created.
         */
        private List<View> mListViews;

        public TeamTopLevelViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is added at index 0 of the container and returned as its own key.
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Pages match by identity because instantiateItem returns the view itself.
            return arg0 == arg1;
        }
    }

    public class TeamRankOnClickListener implements View.OnClickListener {
        private int index;

        public TeamRankOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // Smooth-scrolls to the page; onPageSelected then runs only if the index differs from
            // the current page.
            teamTopLevelViewPager.setCurrentItem(index);
        }
    }

    /**
     * No action. Each tab's refresh and load-more run through its XListView listener instead.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }
}
