/*
 * Shows ranking records for one team, given by id and name, on a two-page ViewPager: page 0 holds
 * a year list and page 1 a month list, and the year and month spinners act as the page tabs.
 * Picking a spinner item switches to its page and, through onSelect, sends a page-0 request built
 * from the spinner texts; pulling either XListView refreshes it or loads the next page.
 * UserService delivers every reply to TeamRankHandler, which parses the JSON. It routes
 * year-endpoint replies by the shared currentYearFlag: false fills the year list, true fills the
 * month list through showMonthView. Page counters and loading-more flags let a failed load-more be
 * rolled back.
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.activity.BaseActivity;
import com.mibelix.ibike.module.stream.record.bean.RecordSimple;
import com.mibelix.ibike.module.stream.record.rank.adapter.AreaRankItemAdapter;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.DateUtils;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.StringUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.PullToRefreshView;
import com.mibelix.ibike.view.XListView;
import com.mibelix.ibike.view.customview.BikeTopBar;
import com.weiwangcn.betterspinner.library.BetterSpinner;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 队伍排名
 */
public class TeamRankDetailActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
        PullToRefreshView.OnFooterRefreshListener {
    String TAG = "TeamRankDetailActivity";
    private int teamRankBmpW;// 动画图片宽度
    private int teamRankOffset = 0;// 动画图片偏移量
    private int teamRankCurrIndex = 0;// 当前页卡编号
    private ViewPager teamRankViewPager; // 页卡内容

    private List<String> yearList = new ArrayList<String>();// 下拉列表的年
    private List<String> monthList = new ArrayList<String>();// 下拉列表的月
    private BetterSpinner betterSpinnerYear, betterSpinnerMonth;

    private String lastMonth = "";// 上次选择的月份
    /**
     * Shared with TeamRankHandler: when true, a reply from the year endpoint goes to the month
     * list, and the handler resets it to false after filling that list.
     */
    private boolean currentYearFlag = false; // 是否年查询月份

    /**
     * Set when the year changes, so the next month-spinner pick sends a request even if the same
     * month is chosen again; that request clears it.
     */
    private boolean yearUpdate = false;//是否更新年

    private XListView teamRankYearListView = null;
    private AreaRankItemAdapter teamRankYearAdapter = null;
    /**
     * Zero-based page of the year list; while it is 0, the next year reply clears the adapter
     * before appending.
     */
    private int teamRankYearPage = 0;
    /**
     * True while a year load-more is pending, so rollbackTeamRankLoadMore knows to take back the
     * page it added.
     */
    private boolean teamRankYearLoadingMore = false;
    private XListView teamRankMonthListView = null;
    private AreaRankItemAdapter teamRankMonthAdapter = null;
    /**
     * Page counter for the month list, also used as the page when the month tab asks the year
     * endpoint for the whole year.
     */
    private int teamRankMonthPage = 0;
    private boolean teamRankMonthLoadingMore = false;
    private List<View> teamRankViews; // Tab页面列表
    private View teamRankView1;// 年排名页面
    private View teamRankView2;// 月排名
    private ImageView teamRankImageView;// 动画图片
    /**
     * Year text last chosen, starting from the spinner default, so picking the same year again
     * sends no request.
     */
    private String lastYear;

    private int teamId;
    private String teamName;

    /**
     * Receives every reply from the UserService calls made here, holding the activity only weakly.
     */
    TeamRankHandler handler = new TeamRankHandler(this);

    @Override
    protected int getLayoutId() {
        return R.layout.teamrank_container;
    }

    @Override
    protected void initParam() {
        super.initParam();
        // The starting Intent must carry extras with "id" and "name"; a null getExtras() would
        // throw here.
        teamId = getIntent().getExtras().getInt("id");
        teamName = getIntent().getExtras().getString("name");
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        BikeTopBar topBar = (BikeTopBar) findViewById(R.id.bike_top_bar);
        topBar.setCenterText(teamName + "排名");

        // initViewPager also finds the spinners, fills the year and month lists, and posts the
        // first year-list setup.
        initViewPager();
    }

    /**
     * 有关年月的初始化
     */
    private void initYearAndMonth() {
        int year = DateUtils.getSysYear();
        DateUtils.getSysMonth();
        String[] months = getResources().getStringArray(R.array.month);

        // After 2018 the list runs from the current year down to 2015: for 2024, temp is 10 and
        // the entries are 2024年 through 2015年. Otherwise the four fixed years are used.
        if (year > 2018) {
            int temp = year - 2014;
            for (int i = 0; i < temp; i++) { // 从当前年到2015年
                yearList.add(String.valueOf(year - i) + "年");
            }
        } else {
            yearList.add("2018年");
            yearList.add("2017年");
            yearList.add("2016年");
            yearList.add("2015年");
        }

        Collections.addAll(monthList, months);

        // The newest year is the default; yearList is never empty here, since the first branch
        // adds at least five entries and the second adds four.
        betterSpinnerYear.setText(yearList.get(0));// 设置默认选择的年
        betterSpinnerMonth.setText("全年");// 设置默认选择的月

        // Seeding lastYear and lastMonth from the defaults lets onSelect skip a request when the
        // user picks the value already shown.
        lastYear = betterSpinnerYear.getText().toString();
        lastMonth = betterSpinnerMonth.getText().toString();

        ArrayAdapter<String> publisherAdapter1 = new ArrayAdapter<String>(this, R.layout.spanner_item, yearList);
        ArrayAdapter<String> publisherAdapter2 = new ArrayAdapter<String>(this, R.layout.spanner_item, monthList);

        betterSpinnerYear.setAdapter(publisherAdapter1);
        betterSpinnerMonth.setAdapter(publisherAdapter2);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * back
     *
     * @param view
     */
    public void btnBackClick(View view) {
        finish();
    }

    /**
     * Tab
     */
    private void initViewPager() {
        teamRankImageView = (ImageView) findViewById(R.id.cursor);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度

        LinearLayout.LayoutParams cursorParams = (LinearLayout.LayoutParams) teamRankImageView.getLayoutParams();
        // The cursor spans half the screen, one tab's width; on a 1080-pixel screen it is 540
        // wide, and TeamRankOnPageChangeListener moves it by that width between tabs.
        cursorParams.width = screenW / 2;
        teamRankOffset = 0;
        teamRankBmpW = cursorParams.width;// 获取图片宽度
        teamRankImageView.setLayoutParams(cursorParams);
        Matrix matrix = new Matrix();
        matrix.postTranslate(teamRankOffset, 0);
        teamRankImageView.setImageMatrix(matrix);// 设置动画初始位置

        // The spinners must be found before initYearAndMonth below, which sets their text and
        // adapters.
        betterSpinnerYear = (BetterSpinner) findViewById(R.id.text1);
        betterSpinnerMonth = (BetterSpinner) findViewById(R.id.text2);

        teamRankViewPager = (ViewPager) findViewById(R.id.vPager);
        teamRankViews = new ArrayList<>();

        LayoutInflater inflater = getLayoutInflater();

        teamRankView1 = inflater.inflate(R.layout.team_year_rank, null);
        teamRankView2 = inflater.inflate(R.layout.team_month_rank, null);

        teamRankViews.add(teamRankView1);
        teamRankViews.add(teamRankView2);

        teamRankViewPager.setAdapter(new TeamRankViewPagerAdapter(teamRankViews));
        teamRankViewPager.setCurrentItem(0);
        // The listener computes its step from teamRankOffset and teamRankBmpW when it is
        // constructed, so it is created only after both are set above.
        teamRankViewPager.setOnPageChangeListener(new TeamRankOnPageChangeListener());// 设置监听事件

        // Index 0 ties the year spinner to page 0 and index 1 the month spinner to page 1; the
        // same index becomes onSelect's from value.
        betterSpinnerYear.setOnItemClickListener(new TeamRankOnClickListener(0));
        betterSpinnerMonth.setOnItemClickListener(new TeamRankOnClickListener(1));

        initYearAndMonth();

        // Runs after the pager is laid out. Page 0 is already current, so selecting it fires no
        // onPageSelected, and the year list is set up by calling teamRankYearView directly.
        teamRankViewPager.post(() -> {
            if (teamRankViewPager != null) {
                betterSpinnerYear.setTextColor(getResources().getColor(R.color.event_tab_green));
                teamRankViewPager.setCurrentItem(0, false);

                teamRankYearView();
            }
        });
    }

    /**
     * 年或月下拉框点击事件，切换数据
     *
     * @param from
     * @param pos
     */
    private void onSelect(int from, int pos) {
        // Year spinner: a new year resets the year list to page 0, requests it with cache on, and
        // sets yearUpdate so the month tab requests again too. Where the reply lands depends on
        // currentYearFlag when it is handled.
        if (from == 0) { // 年查询
            if (!yearList.get(pos).equals(lastYear)) {
                teamRankYearPage = 0;
                getTeamRankYearList(teamRankYearPage, true, true);
                yearUpdate = true;
            }
            lastYear = yearList.get(pos);

            betterSpinnerYear.clearFocus();
        } else { // 月查询
            // Month spinner: the request is skipped only when the same month is picked again, the
            // year has not changed since, and currentYearFlag is still true; the handler resets
            // that flag once a whole-year reply has filled the month list.
            if (!monthList.get(pos).equals(lastMonth) || yearUpdate || !currentYearFlag) {
                yearUpdate = false;
                teamRankMonthPage = 0;
                // Setting the flag before the request routes the year endpoint's reply to the
                // month list.
                currentYearFlag = "全年".equals(monthList.get(pos));

                if (currentYearFlag) { // 查询本年
                    LogUtil.e(TAG, "查询本年：" + pos + ",str:" + monthList.get(pos));
                    // The whole-year query uses the month page counter, so showMonthView clears
                    // the month list for this page-0 reply.
                    getTeamRankYearList(teamRankMonthPage, true, true);
                } else { // 查询某月
                    LogUtil.e(TAG, "查询某月：" + pos + ",str:" + monthList.get(pos));
                    getTeamRankMonthList(teamRankMonthPage, true, true);
                }

            }
            lastMonth = monthList.get(pos);
            betterSpinnerMonth.clearFocus();
        }
    }

    /**
     * 下拉框数据
     */
    private String getCurrentYear() {
        // Passes the year text, such as 2024年, through StringUtil.getStringNumber to form the year
        // request parameter.
        String currentYear = betterSpinnerYear.getText().toString();
        currentYear = StringUtil.getStringNumber(currentYear);
        return currentYear;
    }

    private String getCurrentMonth() {
        String currentMonth = betterSpinnerMonth.getText().toString();
        currentMonth = StringUtil.getStringNumber(currentMonth);
        // Pads to two characters: a result of "3" becomes "03", so getTeamRankMonthList can join
        // it to the year.
        if (currentMonth.length() < 2) {
            currentMonth = "0" + currentMonth;
        }
        return currentMonth;
    }

    /**
     * 公共设置
     */
    public void initTeamRankView(XListView areaRankListView, AreaRankItemAdapter adapter) {
        // Load-more starts disabled; a reply turns it on when its more field is YES.
        areaRankListView.setPullLoadEnable(false);

        areaRankListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScroll(AbsListView v, int start, int count, int total) {
            }

            // The adapter is flagged busy while the list flings or is dragged, and at rest the
            // flag is cleared and notifyDataSetChanged redraws the visible rows.
            public void onScrollStateChanged(AbsListView v, int state) {
                switch (state) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setFlagBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setFlagBusy(true);
                        break;
                }
            }
        });

        areaRankListView.setDividerHeight(0);
        areaRankListView.setCacheColorHint(0);
        // The first two positions are treated as header rows and ignored, so adapter row index-2
        // is the tapped record, and its user fields are passed to PersonInfoTwoActivity. Rows are
        // read from teamRankYearAdapter, which is the adapter every call of this method passes in.
        areaRankListView.setOnItemClickListener((adapterView, view, index, l) -> {
            if (index < 1 || index < 2) {
                return;
            }
            RecordSimple item = (RecordSimple) teamRankYearAdapter.getItem(index - 2);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId", item.getUser().getAccountid());
            bundle.putString("age", item.getUser().getAge() + "");
            bundle.putString("nickname", item.getUser().getNickname());
            bundle.putString("portrait", item.getUser().getPortrait());
            bundle.putString("gender", item.getUser().getGender());
            bundle.putString("from", null);
            intent.putExtras(bundle);
            intent.setClass(this, PersonInfoTwoActivity.class);
            startActivity(intent);
        });

        // Clearing before setAdapter starts the list empty; replies fill it.
        adapter.clear();

        areaRankListView.setAdapter(adapter);
    }

    /**
     * 全年排名
     */
    public void teamRankYearView() {
        // Builds the year list only once: later selections of page 0 find teamRankYearListView set
        // and do nothing.
        if (teamRankYearListView == null) {
            teamRankYearListView = (XListView) findViewById(R.id.year_rank_list);

            if (teamRankYearAdapter == null) {
                teamRankYearAdapter = new AreaRankItemAdapter(this);
            }

            if (teamRankYearListView.getAdapter() == null) {
                // A 10dp spacer header, added before initTeamRankView attaches the adapter.
                TextView tv = new TextView(TeamRankDetailActivity.this);
                tv.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
                tv.setHeight(Utils.dp2px(this, 10));
                teamRankYearListView.addHeaderView(tv);

                initTeamRankView(teamRankYearListView, teamRankYearAdapter);

                // onRefresh restarts at page 0, passing noError true on its first call after setup
                // and false on later pulls. onLoadMore advances the page, marks it pending for
                // rollback, and skips the cache.
                teamRankYearListView.setXListViewListener(new IXListViewListener() {
                    public void onRefresh() {
                        teamRankYearPage = 0;
                        teamRankYearLoadingMore = false;
                        loadingType = 1;

                        if (isAutoLoading) {
                            getTeamRankYearList(teamRankYearPage, true, true);
                        } else {
                            getTeamRankYearList(teamRankYearPage, false, true);
                        }
                        isAutoLoading = false;
                    }

                    public void onLoadMore() {
                        loadingType = 2;
                        teamRankYearPage++;
                        teamRankYearLoadingMore = true;
                        getTeamRankYearList(teamRankYearPage, false, false);
                    }
                });

                // loadingType and isAutoLoading are inherited fields; isAutoLoading is raised just
                // before initLoad, so a refresh started by that call counts as the automatic first
                // load.
                loadingType = 0;
                teamRankYearPage = 0;
                isAutoLoading = true;

                teamRankYearListView.initLoad(ScreenUtil.dip2px(this, 60));
            }
        }
    }

    /**
     * Ends both the refresh and load-more indicators, whichever was running, and stamps the
     * refresh time.
     */
    private void onTeamRankYearload() {
        teamRankYearListView.stopRefresh();
        teamRankYearListView.stopLoadMore();
        teamRankYearListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Sends the token, page, team id and spinner year to the year-ranking endpoint; the reply
     * arrives later in TeamRankHandler. Both tabs call this, so the reply's list is chosen by
     * currentYearFlag when the reply is handled. getCurrentUser must return a user.
     */
    public void getTeamRankYearList(int page, boolean noError, boolean cache) {
        UserService userService = new UserServiceImpl(this);
        User currentUser = userService.getCurrentUser();

        List<RequestParameter> paraList = new ArrayList<>();
        paraList.add(new RequestParameter("ton", currentUser.getToken()));
        paraList.add(new RequestParameter("page", String.valueOf(page)));
        paraList.add(new RequestParameter("teamId", String.valueOf(teamId)));
        paraList.add(new RequestParameter("year", getCurrentYear()));

        userService.getRecordsByTeamRanks(paraList, noError, cache, handler);
    }

    /**
     * 某月排名
     */
    public void initTeamRankMonthView(XListView areaRankListView, AreaRankItemAdapter adapter) {
        // Same setup as initTeamRankView, except a tapped row is read from teamRankMonthAdapter.
        areaRankListView.setPullLoadEnable(false);

        areaRankListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            public void onScroll(AbsListView v, int start, int count, int total) {
            }

            public void onScrollStateChanged(AbsListView v, int state) {
                switch (state) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        adapter.setFlagBusy(true);
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        adapter.setFlagBusy(false);
                        adapter.notifyDataSetChanged();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        adapter.setFlagBusy(true);
                        break;
                }
            }
        });

        areaRankListView.setDividerHeight(0);
        areaRankListView.setCacheColorHint(0);
        areaRankListView.setOnItemClickListener((adapterView, view, index, l) -> {
            if (index < 1 || index < 2) {
                return;
            }
            RecordSimple item = (RecordSimple) teamRankMonthAdapter.getItem(index - 2);
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putLong("friendId", item.getUser().getAccountid());
            bundle.putString("age", item.getUser().getAge() + "");
            bundle.putString("nickname", item.getUser().getNickname());
            bundle.putString("portrait", item.getUser().getPortrait());
            bundle.putString("gender", item.getUser().getGender());
            bundle.putString("from", null);
            intent.putExtras(bundle);
            intent.setClass(this, PersonInfoTwoActivity.class);
            startActivity(intent);
        });

        adapter.clear();
        areaRankListView.setAdapter(adapter);
    }

    /**
     * Built once, the first time page 1 is selected.
     */
    public void teamRankMonthView() {
        if (teamRankMonthListView == null) {
            teamRankMonthListView = (XListView) findViewById(R.id.month_rank_list);

            if (teamRankMonthAdapter == null) {
                teamRankMonthAdapter = new AreaRankItemAdapter(this);
            }

            if (teamRankMonthListView == null || teamRankMonthListView.getAdapter() == null) {
                TextView tv = new TextView(TeamRankDetailActivity.this);
                tv.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
                tv.setHeight(Utils.dp2px(this, 10));
                teamRankMonthListView.addHeaderView(tv);

                initTeamRankMonthView(teamRankMonthListView, teamRankMonthAdapter);

                teamRankMonthListView.setXListViewListener(new IXListViewListener() {
                    public void onRefresh() {
                        teamRankMonthPage = 0;
                        teamRankMonthLoadingMore = false;
                        loadingType = 1;
                        // The flag is read from the month spinner on each pull, so while it shows
                        // 全年 the month tab asks the year endpoint and the handler puts that reply
                        // into this list.
                        currentYearFlag = "全年".equals(betterSpinnerMonth.getText().toString());
                        if (isAutoLoading) {
                            if (!currentYearFlag) {
                                getTeamRankMonthList(teamRankMonthPage, true, true);
                            } else {
                                getTeamRankYearList(teamRankMonthPage, true, true);
                            }
                        } else {
                            if (!currentYearFlag) {
                                getTeamRankMonthList(teamRankMonthPage, false, true);
                            } else {
                                getTeamRankYearList(teamRankMonthPage, false, true);
                            }
                        }
                        isAutoLoading = false;
                    }

                    public void onLoadMore() {
                        loadingType = 2;
                        // Load-more follows the same routing; a failure rolls teamRankMonthPage
                        // back through teamRankMonthLoadingMore.
                        teamRankMonthPage++;
                        teamRankMonthLoadingMore = true;
                        currentYearFlag = "全年".equals(betterSpinnerMonth.getText().toString());
                        if (!currentYearFlag) {
                            getTeamRankMonthList(teamRankMonthPage, false, false);
                        } else {
                            getTeamRankYearList(teamRankMonthPage, false, false);
                        }
                    }
                });

                loadingType = 0;
                teamRankMonthPage = 0;
                isAutoLoading = true;

                teamRankMonthListView.initLoad(ScreenUtil.dip2px(this, 60));
            }
        }
    }

    private void onTeamRankMonthload() {
        teamRankMonthListView.stopRefresh();
        teamRankMonthListView.stopLoadMore();
        teamRankMonthListView.setRefreshTime(new Date().toLocaleString());
    }

    /**
     * Null checks are needed because a list exists only after its tab has been shown; the month
     * list may never be built.
     */
    private void stopTeamRankLoads() {
        if (teamRankYearListView != null) {
            onTeamRankYearload();
        }
        if (teamRankMonthListView != null) {
            onTeamRankMonthload();
        }
    }

    /**
     * Takes back the page a pending load-more added: a failed request for page 3 leaves the
     * counter at 2, so the next load-more asks for 3 again. Refreshes never set these flags, so
     * page 0 is never rolled back.
     */
    private void rollbackTeamRankLoadMore() {
        if (teamRankYearLoadingMore) {
            teamRankYearPage--;
            teamRankYearLoadingMore = false;
        }
        if (teamRankMonthLoadingMore) {
            teamRankMonthPage--;
            teamRankMonthLoadingMore = false;
        }
    }

    /**
     * The month parameter joins the year and the two-digit month, e.g. 2024 and 03 give 202403;
     * the reply, tagged getRecordsByTeamMonthRank, goes to showMonthView.
     */
    public void getTeamRankMonthList(int page, boolean noError, boolean cache) {
        UserService userService = new UserServiceImpl(this);
        User currentUser = userService.getCurrentUser();

        List<RequestParameter> paraList = new ArrayList<>();
        paraList.add(new RequestParameter("ton", currentUser.getToken()));
        paraList.add(new RequestParameter("page", String.valueOf(page)));
        paraList.add(new RequestParameter("teamId", String.valueOf(teamId)));
        paraList.add(new RequestParameter("month", getCurrentYear() + getCurrentMonth()));
        userService.getRecordsByTeamMonthRanks(paraList, noError, cache, handler);
    }

    /**
     * Fills the month list from a reply of either endpoint. Page 0 replaces the rows and later
     * pages append; an ad view is added when adImageUrl is non-empty and adLink is present. A JSON
     * error, such as a missing more or records field, rolls back a pending load-more instead of
     * clearing its flag.
     */
    private void showMonthView(JSONObject jsonObject) {
        try {
            boolean more = "YES".equals(jsonObject.getString("more"));
            if (more) {
                teamRankMonthListView.setPullLoadEnable(true);//设置上拉查看更多
            } else {
                teamRankMonthListView.setPullLoadEnable(false);
            }
            if (teamRankMonthPage == 0) {
                teamRankMonthAdapter.clear();
            }

            if (jsonObject.has("adImageUrl") && jsonObject.has("adLink")) {
                String imageUrl = jsonObject.getString("adImageUrl");
                if (imageUrl != null && !"".equals(imageUrl)) {
                    String link = jsonObject.getString("adLink");
                    if (link == null)
                        link = "";
                    teamRankMonthListView.addAdView(imageUrl, 1, link);
                }
            }

            JSONArray jsonArray = jsonObject.getJSONArray("records");
            int length = jsonArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject recordObject = jsonArray.getJSONObject(i);

                teamRankMonthAdapter.addItem(RecordSimple.parseFramJSON(recordObject));
            }

            teamRankMonthAdapter.notifyDataSetChanged();
            teamRankMonthLoadingMore = false;
        } catch (Exception e) {
            e.printStackTrace();
            rollbackTeamRankLoadMore();
        }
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
     * ViewPager适配器
     *
     */
    public class TeamRankViewPagerAdapter extends PagerAdapter {
        /**
         * Holds the two pages for the pager's whole life; each position maps to one fixed view,
         * which also serves as the key object, so isViewFromObject compares by identity.
         */
        private List<View> mListViews;

        public TeamRankViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mListViews.get(position), 0);
            return mListViews.get(position);
        }

        @Override
        public int getCount() {
            return mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * 页卡切换监听
     *
     */
    public class TeamRankOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Step between tab positions in pixels: with offset 0 it equals the cursor width, half the
         * screen.
         */
        int one = teamRankOffset * 2 + teamRankBmpW;// 页卡1 -> 页卡2 偏移量

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int teamRankCurrIndex) {
            // The parameter shadows the field, which still holds the old page, so going from 1 to
            // 0 on a 1080-pixel screen slides the cursor from 540 to 0. The field is updated only
            // after the animation is built.
            Animation teamRankAnim = new TranslateAnimation(one * TeamRankDetailActivity.this.teamRankCurrIndex, one * teamRankCurrIndex, 0, 0);

            betterSpinnerYear.setTextColor(getResources().getColor(R.color.darkgrey));
            betterSpinnerMonth.setTextColor(getResources().getColor(R.color.darkgrey));

            // Selecting a page highlights its spinner and builds its list on the first visit.
            switch (teamRankCurrIndex) {
                case 0:
                    betterSpinnerYear.setTextColor(getResources().getColor(R.color.event_tab_green));
                    teamRankYearView();
                    break;
                case 1:
                    betterSpinnerMonth.setTextColor(getResources().getColor(R.color.event_tab_green));
                    teamRankMonthView();
                    break;
            }

            TeamRankDetailActivity.this.teamRankCurrIndex = teamRankCurrIndex;
            teamRankAnim.setFillAfter(true);// True:图片停在动画结束位置
            teamRankAnim.setDuration(300);
            teamRankImageView.startAnimation(teamRankAnim);
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

    }

    /**
     * Static, with a weak reference, so a pending reply does not keep a finished activity alive;
     * replies arriving after it is collected are dropped.
     */
    private static class TeamRankHandler extends Handler {
        private WeakReference<TeamRankDetailActivity> mActivity;

        private TeamRankHandler(TeamRankDetailActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamRankDetailActivity activity = mActivity.get();
            if (activity == null) {
                return;
            }

            // A null payload is treated as a network failure. A pending load-more page is given
            // back, the indicators of both lists are stopped, and no rows change.
            if (msg.obj == null ) {
                activity.showShortToast(activity.getResources().getString(R.string.net_connect_error));
                activity.rollbackTeamRankLoadMore();
                activity.stopTeamRankLoads();
                return;
            }

            // A non-null payload must be the JSON text, which names its endpoint in func and its
            // outcome in status. A reply whose status is not ok changes no rows and keeps a
            // pending load-more page counted.
            String result = (String) msg.obj;
            try {
                JSONObject jsonObject = new JSONObject(result);

                String jsonstatus = jsonObject.getString("status");
                String jsonfunc = jsonObject.getString("func");

                if ("ok".equals(jsonstatus)) {
                    if ("getRecordsByTeamRank".equals(jsonfunc)) {
                        // currentYearFlag false means the year tab asked, so the reply fills the
                        // year list.
                        if (!activity.currentYearFlag) { // 全年排名
                            boolean more = "YES".equals(jsonObject.getString("more"));
                            if (more) {
                                activity.teamRankYearListView.setPullLoadEnable(true);//设置上拉查看更多
                            } else {
                                activity.teamRankYearListView.setPullLoadEnable(false);
                            }
                            if (activity.teamRankYearPage == 0) {
                                activity.teamRankYearAdapter.clear();
                            }

                            if (jsonObject.has("adImageUrl") && jsonObject.has("adLink")) {
                                String imageUrl = jsonObject.getString("adImageUrl");
                                if (imageUrl != null && !"".equals(imageUrl)) {
                                    String link = jsonObject.getString("adLink");
                                    if (link == null)
                                        link = "";
                                    activity.teamRankYearListView.addAdView(imageUrl, 1, link);
                                }
                            }

                            JSONArray jsonArray = jsonObject.getJSONArray("records");
                            int length = jsonArray.length();

                            for (int i = 0; i < length; i++) {
                                JSONObject recordObject = jsonArray.getJSONObject(i);
                                activity.teamRankYearAdapter.addItem(RecordSimple.parseFramJSON(recordObject));
                            }
                            activity.teamRankYearAdapter.notifyDataSetChanged();
                            activity.teamRankYearLoadingMore = false;
                        } else { // 月排名页选择全年时，显示在月排名列表
                            // The month tab asked for the whole year: the reply goes to the month
                            // list, and the flag is reset so later year replies reach the year
                            // list again. The return still runs finally but skips
                            // super.handleMessage.
                            activity.showMonthView(jsonObject);
                            activity.currentYearFlag = false;
                            return;
                        }
                    } else if ("getRecordsByTeamMonthRank".equals(jsonfunc)) { // 按照月查询排名
                        activity.showMonthView(jsonObject);
                    }
                }
            } catch (Exception e) {
                LogUtil.e(activity.TAG, "parse event info error!", e);
                activity.rollbackTeamRankLoadMore();
            } finally {
                // Both lists are stopped, since the selected tab may not be the one that asked.
                activity.stopTeamRankLoads();
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Switching the page first builds that tab's list on its first visit, which showMonthView and
     * the handler need, before onSelect sends its request.
     */
    public class TeamRankOnClickListener implements AdapterView.OnItemClickListener {
        private int index;

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            teamRankViewPager.setCurrentItem(index);

            onSelect(index, i);
        }

        public TeamRankOnClickListener(int index) {
            this.index = index;
        }
    }

    /**
     * Both PullToRefreshView callbacks do nothing; loading is driven by the XListView listeners
     * set in teamRankYearView and teamRankMonthView.
     */
    @Override
    public void onHeaderRefresh(PullToRefreshView view) {

    }

    @Override
    public void onFooterRefresh(PullToRefreshView view) {

    }

}
