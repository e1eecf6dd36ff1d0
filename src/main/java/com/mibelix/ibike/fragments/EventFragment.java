/*
 * Shows a three-tab event screen (games, city events and the user's own events) in a ViewPager,
 * with a cursor that slides under the tab labels. Each tab's list is set up the first time its
 * page is selected. Its pages are requested through an EventService, whose JSON string replies
 * come back to eventHandler, which routes them by "func" to the matching list. Paging state is
 * shared between the list listeners, eventHandler and showEventList: a list in loadingMoreLists
 * has its page counter advanced and its items appended, while a list outside it is cleared and
 * refilled. In parallel, the user's teams are fetched through mainHandler, synced to the local
 * database and push topics, and used to decide whether the create-event button is shown.
 */
package com.mibelix.ibike.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelix.ibike.BaseActivity;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.R;
import com.mibelix.ibike.activity.event.EventCreateActivity;
import com.mibelix.ibike.activity.event.EventDetailActivity;
import com.mibelix.ibike.activity.event.EventShowTeamsActivity;
import com.mibelix.ibike.activity.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.db.UserManager;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.entity.Team;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.util.Utils;
import com.mibelix.ibike.util.Ylog;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mistatistic.sdk.MiStatInterface;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventFragment extends BaseFragment {
    public static final String TAG = EventFragment.class.getSimpleName();
    /**
     * When true, setEventView reloads myTeams from the local database and sets this back to false;
     * being static, the value is shared by every instance of the fragment.
     */
    public static boolean isTeamNeedUpdate = false;
    /**
     * Forces checkTeam to fetch teams even inside its 30-minute window; onResume sets it right
     * before calling checkTeam, so every resume triggers a fetch.
     */
    public static boolean isNeedCheckTeam = false;
    /**
     * Set to true just before a list's initLoad and cleared by that list's next onRefresh, so only
     * the first refresh after setup passes cachePolicy true; one flag is shared by all three
     * lists.
     */
    public boolean isAutoLoading = false;

    private View view;
    private ImageView eventImageView;// 动画图片

    private ViewPager eventViewPager;
    private List<View> eventViews;
    /**
     * Set to 0 in InitImageView; the cursor moves by eventOffset * 2 + eventBmpW pixels per tab.
     */
    private int eventOffset = 0;// 动画图片偏移量
    private int eventBmpW;// 动画图片宽度
    private TextView eventTextView1, eventTextView2, eventTextView3;
    private View eventView1, eventView2, eventView3;
    /**
     * Index of the selected page, 0 to 2; it is the start point of the next cursor animation and
     * is reset to 0 in onDestroyView.
     */
    private int eventCurrIndex = 0;// 当前页卡编号

    private EventService eventService = null;
    private XListView myEventListView = null;
    private MyEventItemAdapter myEventAdapter = null;
    /**
     * Zero-based index of the last page loaded into each list: reset to 0 on refresh and
     * incremented by eventHandler only when a load-more reply arrives.
     */
    private int myEventPage = 0;
    private int cityEventPage = 0;
    private int gamePage = 0;
    /**
     * Lists whose outstanding request is a load-more. eventHandler advances the page counter of a
     * list found here, showEventList removes the list and keeps its items, and onRefresh removes
     * it so the reply replaces the contents.
     */
    private final List<XListView> loadingMoreLists = new ArrayList<XListView>();

    /**
     * Filled from the local database in setEventView and later replaced by the server reply; only
     * teams with role 0 enable event creation.
     */
    private List<Team> myTeams;

    public final int EVENT_REQUEST_CODE = 1002;

    public EventFragment() {
    }

    /**
     * Handler built without an explicit Looper, so it runs on the thread that creates the
     * fragment; it receives the getMyTeams reply as a JSON string and also runs the delayed team
     * check posted in onResume. A null msg.obj is ignored.
     */
    private Handler mainHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj != null) {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    // getString throws JSONException when a key is missing, so a reply without
                    // "status" or "func" is caught below and changes nothing.
                    String status = json.getString("status");
                    String func = json.getString("func");
                    
                    if ("ok".equals(status) && "getMyTeams".equals(func)) {
                        JSONArray teamArray = json.getJSONArray("teams");
                        int len = teamArray.length();
                        // The existing list is cleared in place rather than replaced, so the same
                        // list object is kept as myTeams.
                        if (myTeams != null) myTeams.clear();
                        else myTeams = new ArrayList<Team>();
                        for (int i = 0; i < len; i++) {
                            Team team = Team.parseJSON(teamArray.getJSONObject(i));
                            Ylog.i(TAG,"999999999999999999"+team.toString());
                            // role 0 and 1 are kept as teams this user can act for
                            if (team.getTeamMemberRole() == 0 || team.getTeamMemberRole() == 1) {
                                myTeams.add(team);
                            }

                        }
                        // The database and push topics are synced before the button is updated;
                        // both read the freshly filled myTeams.
                        checkAndUpdateTeamDBAndPushTopic(myTeams);
                        setPublishActivityEnableOrNot();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public View onCreateView(LayoutInflater inflater, ViewGroup
            container, Bundle savedInstanceState) {
        Ylog.i(TAG, "EventFragment-->onCreateView");
        // Inflated with a null root, so the layout's own root parameters are not applied against a
        // parent here.
        view = inflater.inflate(R.layout.main_tab_event_fra, null);
        // Builds the tabs on first creation or repositions the cursor otherwise, then loads teams
        // and sets the create button.
        setEventView();
        return view;
    }


    /**
     * Uses the inherited user and userService fields; the token is sent under the key "ton" and
     * the reply goes to mainHandler.
     */
    private void getMyteams(){
        user = userService.getCurrentUser();
        List<RequestParameter> parameterList = new ArrayList<RequestParameter>();
        parameterList.add(new RequestParameter("ton", user.getToken()));
        userService.getMyTeams(parameterList, mainHandler);
    }

    /**
     * Pages are added in the order games, city, mine, so indices 0, 1 and 2 match the tab labels
     * in InitTextView and the cases in onPageSelected.
     */
    private void InitViewPager() {
        eventViewPager = (ViewPager) view.findViewById(R.id.vPager);
        eventViews = new ArrayList<View>();
        LayoutInflater inflater = getActivity().getLayoutInflater();
        eventView1 = inflater.inflate(R.layout.event_match, null);
        eventView2 = inflater.inflate(R.layout.event_city, null);
        eventView3 = inflater.inflate(R.layout.event_mine, null);
        eventViews.add(eventView1);
        eventViews.add(eventView2);
        eventViews.add(eventView3);
        eventViewPager.setAdapter(new EventViewPagerAdapter(eventViews));
        eventViewPager.setCurrentItem(0);
        eventViewPager.setOnPageChangeListener(new EventOnPageChangeListener());
        // The page-change listener is attached after setCurrentItem(0), so it never reports page
        // 0; this runnable colours the first tab and sets up the games list by hand once the pager
        // has been laid out.
        eventViewPager.post(new Runnable() {
            @Override
            public void run() {
                if (eventViewPager != null) {
                    eventTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                    eventViewPager.setCurrentItem(0, false);
                    matchEventView();
                }
            }
        });

        // Shown by eventHandler when the "mine" list ends up with no items after a reply.
        emptyImageView = (ImageView) eventView3.findViewById(R.id.event_mine_empty_imageview);
    }

    private void InitTextView() {
        eventTextView1 = (TextView) view.findViewById(R.id.text1);
        eventTextView2 = (TextView) view.findViewById(R.id.text2);
        eventTextView3 = (TextView) view.findViewById(R.id.text3);
        // Each label selects the page with the same index through the pager.
        eventTextView1.setOnClickListener(new EventOnClickListener(0));
        eventTextView2.setOnClickListener(new EventOnClickListener(1));
        eventTextView3.setOnClickListener(new EventOnClickListener(2));
    }

    /**
     * Must run before InitViewPager, because EventOnPageChangeListener reads eventBmpW when it is
     * constructed.
     */
    private void InitImageView() {
        eventImageView = (ImageView) view.findViewById(R.id.cursor);
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Cursor width and stride are a third of the screen: on a 1080-pixel screen eventBmpW is
        // 360, so tab 2 sits at x = 720.
        eventBmpW = screenW / 3;// 获取图片宽度
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) eventImageView
                .getLayoutParams();
        para.width = screenW / 3;
        eventOffset = 0;
        Matrix matrix = new Matrix();
        matrix.postTranslate(eventOffset, 0);
        eventImageView.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Keeps only role 0 teams, so role 1 teams stay in myTeams but do not allow event creation;
     * returns a new list, empty when none match.
     */
    private List<Team> getMyManagedTeams(List<Team> teams) {
        List<Team> managedTeams = new ArrayList<Team>();
        for (Team t : teams) {
            if (t.getTeamMemberRole() == 0) managedTeams.add(t);
        }
        return managedTeams;
    }

    /**
     * The button is visible only when at least one role 0 team exists; the click listener is
     * attached in both cases, and it calls createEvent.
     */
    private void setPublishActivityEnableOrNot() {
        boolean isEnable = false;
        if (myTeams != null) {
            List<Team> managedTeams = getMyManagedTeams(myTeams);
            Ylog.i(TAG, "我的车队：" + managedTeams.size());
            if (managedTeams.size() > 0) {
                isEnable = true;
            }
        }
        Ylog.i(TAG, "创建活动isEnable=" + isEnable);
        ImageButton btn = (ImageButton) view.findViewById(R.id.main_tab_event_right_btn);
        if (btn != null && isEnable) {
            btn.setBackgroundResource(R.drawable.event_create_new);
            btn.setVisibility(View.VISIBLE);

        } else {
            btn.setVisibility(View.INVISIBLE);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                createEvent();
            }
        });
    }

    /**
     * With one managed team the create screen opens directly with its teamId; with several, a
     * chooser opens for a result; with none, nothing happens.
     */
    public void createEvent() {
        List<Team> managedTeams = getMyManagedTeams(myTeams);
        if (managedTeams.size() != 0) {
            if (managedTeams.size() == 1) {
                Intent intent = new Intent();
                intent.putExtra("teamId", managedTeams.get(0).getTeamId());
                intent.setClass(getActivity(), EventCreateActivity.class);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "btnCreateEvent");
            } else {
                Intent intent = new Intent();
                String teamsString = "";
                // Each team becomes "id,name,logo" followed by a tab, for example teams 5 and 9
                // give "5,A,logoA\t9,B,logoB\t", trailing tab included.
                for (Team t : managedTeams) {
                    teamsString += t.getTeamId() + "," + t.getTeamName() + "," + t.getTeamLogo() + "\t";
                }
                intent.putExtra("teams", teamsString);
                intent.putExtra("title", "选择车队");
                intent.setClass(getActivity(), EventShowTeamsActivity.class);
                startActivityForResult(intent, EVENT_REQUEST_CODE);
            }
        }
    }
    /**
     * Common setup for all three lists: load-more starts disabled and is switched on by
     * showEventList only when a reply says more is "YES".
     */
    public void initEventView(XListView _listView, final MyEventItemAdapter itemAdapter) {
        _listView.setPullLoadEnable(false);
        _listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The busy flag is handed to the adapter while the list moves; when scrolling
                // stops, the flag is cleared and notifyDataSetChanged redraws the visible rows.
                switch (scrollState) {
                    // 当不滚动时
                    case SCROLL_STATE_IDLE:
                        itemAdapter.setFlagBusy(false);
                        itemAdapter.notifyDataSetChanged();
                        break;
                    // 正在滚动时
                    case SCROLL_STATE_TOUCH_SCROLL:
                        itemAdapter.setFlagBusy(true);
                        break;
                    // 手指抬起但是但是列表还在滚动
                    case SCROLL_STATE_FLING:
                        itemAdapter.setFlagBusy(true);
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        _listView.setDividerHeight(0);
        _listView.setCacheColorHint(0x00000000);
        _listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions count header rows; the first two positions are treated as non-items,
                // one of them being the 10dp spacer added before setAdapter, so position 2 maps to
                // adapter item 0.
                if ((position - 2) < 0) {
                    return;
                }
                Event event = (Event) itemAdapter.getItem(position - 2);
                Intent intent = new Intent();
                intent.setClass(getActivity(), EventDetailActivity.class);
                Bundle bundle = new Bundle();
                // The type set by showEventList (game or normal) is passed on, together with the
                // event's id and inner-event flag.
                bundle.putInt("eventType", event.getType());
                bundle.putInt("eventId", event.getActivityId());
                bundle.putInt("isInnerEvent", event.getIsInnerEvent());
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        // Adapters outlive onDestroyView, so clearing here keeps a list rebuilt on a new view from
        // showing stale rows.
        itemAdapter.clear();

        _listView.setAdapter(itemAdapter);
    }

    private ImageView emptyImageView;

    /**
     * Does the setup only when the list has no adapter yet, that is, on first selection or after
     * the view has been rebuilt, so later selections of the tab do nothing.
     */
    public void myEventView() {
        if (myEventListView == null) {
            myEventListView = (XListView) view.findViewById(R.id.event_mine_list);
        }
        if (myEventAdapter == null) {
            myEventAdapter = new MyEventItemAdapter(getActivity());
        }
        // The spacer header is added before setAdapter, the order older ListView versions require
        // for header views.
        if (myEventListView.getAdapter() == null) {
            TextView view = new TextView(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
            view.setHeight(Utils.dp2px(getActivity(), 10));
            myEventListView.addHeaderView(view);
            initEventView(myEventListView, myEventAdapter);
            myEventListView.setXListViewListener(new IXListViewListener() {
                public void onRefresh() {
                    // A refresh restarts at page 0 and takes the list out of loadingMoreLists, so
                    // the reply replaces the list instead of appending.
                    myEventPage = 0;
                    loadingMoreLists.remove(myEventListView);
                    // The static BaseActivity.loadingType records the kind of load under way: 0
                    // for initial setup, 1 for refresh, 2 for load-more.
                    BaseActivity.loadingType = 1;
                    if (isAutoLoading)
                        getMyEventList(myEventPage, true, true);
                    else
                        getMyEventList(myEventPage, false, true);
                    isAutoLoading = false;
                }

                public void onLoadMore() {
                    BaseActivity.loadingType = 2;
                    // The page is advanced only when the reply arrives, so a failed request asks
                    // for the same page again.
                    if (!loadingMoreLists.contains(myEventListView)) loadingMoreLists.add(myEventListView);
                    getMyEventList(myEventPage + 1, false, false);
                }
            });
            // isAutoLoading is set right before initLoad, so the first onRefresh that follows asks
            // for page 0 with cachePolicy true.
            BaseActivity.loadingType = 0;
            myEventPage = 0;
            isAutoLoading = true;
            myEventListView.initLoad(ScreenUtil.dip2px(getActivity(),60));
        }
    }

    /**
     * Creates the service on first use, bound to eventHandler; its reply carries func
     * "getActivitysOfAccount".
     */
    public void getMyEventList(int page, boolean cachePolicy, boolean isNeedCache) {
        if (eventService == null) {
            eventService = new EventServiceImpl(getActivity().getApplicationContext(), eventHandler);
        }
        eventService.getActivitysOfAccount(page, cachePolicy, isNeedCache);
    }

    /**
     * A failed request carries no func, so the loading indicators of all three lists are stopped;
     * lists not yet created are null and skipped by onload.
     */
    private void EventOnLoadAll() {
        onload(myEventListView);
        onload(matchEventListView);
        onload(cityEventListView);
    }

    private void onload(XListView _xListView) {
        if (_xListView != null) {
            _xListView.stopRefresh();
            _xListView.stopLoadMore();
            // Stamps the list with the current local time as its last refresh time.
            _xListView.setRefreshTime(new Date().toLocaleString());
        }
    }

    private XListView matchEventListView = null;
    private MyEventItemAdapter matchEventAdapter = null;

    public void matchEventView() {
        if (matchEventListView == null) {
            matchEventListView = (XListView) view.findViewById(R.id.event_match_list);
        }
        if (matchEventAdapter == null) {
            matchEventAdapter = new MyEventItemAdapter(getActivity());
        }
        if (matchEventListView.getAdapter() == null) {
            TextView view = new TextView(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
            view.setHeight(Utils.dp2px(getActivity(), 10));
            matchEventListView.addHeaderView(view);
            initEventView(matchEventListView, matchEventAdapter);
            matchEventListView.setXListViewListener(new IXListViewListener() {
                public void onRefresh() {
                    gamePage = 0;
                    loadingMoreLists.remove(matchEventListView);
                    BaseActivity.loadingType = 1;
                    if (isAutoLoading)
                        getMatchEventList(gamePage, true, true);
                    else
                        getMatchEventList(gamePage, false, true);
                    isAutoLoading = false;
                }

                public void onLoadMore() {
                    BaseActivity.loadingType = 2;
                    if (!loadingMoreLists.contains(matchEventListView)) loadingMoreLists.add(matchEventListView);
                    getMatchEventList(gamePage + 1, false, false);
                }
            });
            BaseActivity.loadingType = 0;
            gamePage = 0;
            isAutoLoading = true;
            matchEventListView.initLoad(ScreenUtil.dip2px(getActivity(),60));
        }
    }

    /**
     * The reply carries func "getGames" and is shown as game events.
     */
    public void getMatchEventList(int page, boolean cachePolicy, boolean isNeedCache) {
        if (eventService == null) {
            eventService = new EventServiceImpl(getActivity().getApplicationContext(), eventHandler);
        }
        eventService.getGames(page, cachePolicy, isNeedCache);
    }

    private XListView cityEventListView = null;
    private MyEventItemAdapter cityEventAdapter = null;

    public void cityEventView() {
        if (cityEventListView == null) {
            cityEventListView = (XListView) view.findViewById(R.id.event_city_list);
        }
        if (cityEventAdapter == null) {
            cityEventAdapter = new MyEventItemAdapter(getActivity());
        }
        if (cityEventListView.getAdapter() == null) {
            TextView view = new TextView(getActivity());
            view.setBackgroundColor(getResources().getColor(R.color.main_activity_bg));
            view.setHeight(Utils.dp2px(getActivity(), 10));
            cityEventListView.addHeaderView(view);
            initEventView(cityEventListView, cityEventAdapter);
            cityEventListView.setXListViewListener(new IXListViewListener() {
                public void onRefresh() {
                    cityEventPage = 0;
                    loadingMoreLists.remove(cityEventListView);
                    BaseActivity.loadingType = 1;
                    if (isAutoLoading)
                        getCityEventList(cityEventPage, true, true);
                    else
                        getCityEventList(cityEventPage, false, true);
                    isAutoLoading = false;
                }

                public void onLoadMore() {
                    BaseActivity.loadingType = 2;
                    if (!loadingMoreLists.contains(cityEventListView)) loadingMoreLists.add(cityEventListView);
                    getCityEventList(cityEventPage + 1, false, false);
                }
            });
            BaseActivity.loadingType = 0;
            cityEventPage = 0;
            isAutoLoading = true;
            cityEventListView.initLoad(ScreenUtil.dip2px(getActivity(),60));
        }
    }

    /**
     * The city comes from the current user, read through a new UserServiceImpl on every call; the
     * reply carries func "getActivitysByCity".
     */
    public void getCityEventList(int page, boolean cachePolicy, boolean isNeedCache) {
        if (eventService == null) {
            eventService = new EventServiceImpl(getActivity().getApplicationContext(), eventHandler);
        }
        UserService userService = new UserServiceImpl(getActivity().getApplicationContext());
        eventService.getActivitysByCity(userService.getCurrentUser().getCityId(), page, cachePolicy, isNeedCache);
    }

    /**
     * A null msg.obj means the request failed: a toast is shown if the fragment is attached, and
     * every list stops loading. Replies whose status is not "ok" leave the lists unchanged.
     */
    private Handler eventHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.obj == null) {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT).show();
                }
                EventOnLoadAll();
            } else {
                String ret = (String) msg.obj;
                try {
                    JSONObject json = new JSONObject(ret);
                    String status = json.getString("status");
                    String func = json.getString("func");
                    if ("ok".equals(status)) {
                        if ("getActivitysOfAccount".equals(func)) {
                            // The counter must be advanced before showEventList, which removes the
                            // list from loadingMoreLists: from page 0 a load-more asks for page 1,
                            // the reply sets myEventPage to 1, and the next load-more asks for
                            // page 2.
                            if (loadingMoreLists.contains(myEventListView)) myEventPage++;
                            showEventList(json, myEventListView, myEventAdapter, Event.EVENT_TYPE_NORMAL);
                            // Decided after the reply has been applied, so an empty first page or
                            // an empty refresh shows the placeholder image.
                            if(myEventAdapter.getCount() == 0){
                                emptyImageView.setVisibility(View.VISIBLE);
                            }else{
                                emptyImageView.setVisibility(View.GONE);
                            }
                        } else
                        if ("getActivitysByCity".equals(func)) {
                            if (loadingMoreLists.contains(cityEventListView)) cityEventPage++;
                            showEventList(json, cityEventListView, cityEventAdapter, Event.EVENT_TYPE_NORMAL);
                        } else
                        if ("getGames".equals(func)) {
                            if (loadingMoreLists.contains(matchEventListView)) gamePage++;
                            showEventList(json, matchEventListView, matchEventAdapter, Event.EVENT_TYPE_GAME);
                        }
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "parse event info error!", e);
                }
            }
        }
    };

    /**
     * Same behaviour as createEvent(); the View argument is not read.
     */
    public void createEvent(View v) {
        List<Team> managedTeams = getMyManagedTeams(myTeams);
        if (managedTeams.size() != 0) {
            if (managedTeams.size() == 1) {
                Intent intent = new Intent();
                intent.putExtra("teamId", managedTeams.get(0).getTeamId());
                intent.setClass(getActivity(), EventCreateActivity.class);
                startActivity(intent);
                MiStatInterface.recordCountEvent(TAG, "btnCreateEvent");
            } else {
                Intent intent = new Intent();
                String teamsString = "";
                for (Team t : managedTeams) {
                    teamsString += t.getTeamId() + "," + t.getTeamName() + "," + t.getTeamLogo() + "\t";
                }
                intent.putExtra("teams", teamsString);
                intent.putExtra("title", "选择车队");
                intent.setClass(getActivity(), EventShowTeamsActivity.class);
                startActivityForResult(intent, EVENT_REQUEST_CODE);
            }
        }
    }

    public interface onCreateEventOrNot {
        public void setCreateEvent(List<Team> myTeams);
    }

    /**
     * Applies one page of events to a list. A list in loadingMoreLists keeps its items and gets
     * the new ones appended; any other list is cleared first. The list's indicators are stopped in
     * all cases.
     */
    private void showEventList(JSONObject json, XListView listView, MyEventItemAdapter eventAdapter, int eventType) {
        Ylog.d(TAG, "json=" + json);
        try {
            String isMore = "NO";
            // A missing "more" key counts as "NO", and only the exact string "YES" enables
            // load-more.
            if (json.has("more")) {
                isMore = json.getString("more");
            }
            if ("YES".equals(isMore)) {
                listView.setPullLoadEnable(true);
            } else {
                listView.setPullLoadEnable(false);
            }

            // keep existing items only when loading more
            if (!loadingMoreLists.remove(listView)) {
                eventAdapter.clear();
            }
            // getJSONArray throws when "activitys" is missing; the catch below logs it, and a list
            // cleared just before stays empty.
            JSONArray activitys = json.getJSONArray("activitys");
            int len = activitys.length();
            for (int i = 0; i < len; i++) {
                JSONObject activity = activitys.getJSONObject(i);
                Event event = EventCreator.parseFramJSON(activity);
                // The type is overwritten with the tab's type, so the detail screen receives game
                // or normal for every event from that list.
                event.setType(eventType);
                eventAdapter.addItem(event);
            }
            eventAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(TAG, "parse event info error! ", e);
        } finally {
            // Runs even on a parse error, so the refresh and load-more indicators never stay
            // spinning after a reply.
            onload(listView);
        }
    }

    /**
     * With no pages built, creates the cursor, labels and pager in that order; otherwise moves the
     * cursor back under eventCurrIndex.
     */
    private void setEventView() {
        if (eventViews == null) {
            InitImageView();
            InitTextView();
            InitViewPager();
        } else {
            // Stride per tab in pixels; for example, index 2 with eventBmpW 360 puts the cursor at
            // 720.
            int one = eventOffset * 2 + eventBmpW;
            // The start and end are equal, so this only puts the cursor back under the current
            // tab. With setFillAfter it stays there.
            Animation animation = new TranslateAnimation(eventCurrIndex * one, eventCurrIndex * one, 0, 0);
            animation.setFillAfter(true);
            animation.setDuration(20);
            eventImageView.startAnimation(animation);
        }
        if (eventService == null) {
            eventService = new EventServiceImpl(getActivity().getApplicationContext(), eventHandler);
        }

        // The first load comes from the local database, so the button can be set before the server
        // fetch started in onResume completes.
        if (myTeams == null || isTeamNeedUpdate) {
            UserManager um = new UserManager(getActivity());
            myTeams = um.getMyteams();
            isTeamNeedUpdate = false;
        }
        setPublishActivityEnableOrNot();
    }

    /**
     * Makes the local team table and push subscriptions match currentTeams: each team is added or
     * updated and subscribed to its teamCode topic if missing, then each previously stored team
     * absent from currentTeams is deleted and unsubscribed. oldMyTeams is read before the updates,
     * so it holds the previous set.
     */
    private void checkAndUpdateTeamDBAndPushTopic(List<Team> currentTeams){
        if(currentTeams != null && getActivity() != null){
            UserManager um = new UserManager(getActivity());
            List<Team> oldMyTeams = um.getMyteams();
            for(Team team : currentTeams){
                um.addOrUpdateMyteam(team);
                if(!findSubcribedTopic(getActivity().getApplicationContext(),team.getTeamCode())){
                    MiPushClient.subscribe(getActivity().getApplicationContext(), team.getTeamCode(), null);
                }
            }
            for(Team team : oldMyTeams){
                if(!findTeam(currentTeams,team)){
                    um.deleteTeam(team.getTeamId());
                    MiPushClient.unsubscribe(getActivity().getApplicationContext(),team.getTeamCode(), null);
                }
            }
        }
    }
    /**
     * Linear search over all topics the push client reports as subscribed; exact string match.
     */
    public static boolean findSubcribedTopic(Context context, String thisTopic) {
        boolean bool = false;
        List<String> oldTopics = MiPushClient.getAllTopic(context);
        for(String topic : oldTopics){
            if(topic.equals(thisTopic)){
                bool = true;
                break;
            }
        }
        return bool;
    }
    /**
     * Matches on teamId only; other fields may differ and still count as the same team.
     */
    public static boolean findTeam(List<Team> teams, Team thisTeam) {
        boolean bool = false;
        for(Team team : teams){
            if(team.getTeamId() == thisTeam.getTeamId()){
                bool = true;
                break;
            }
        }
        return bool;
    }

    /**
     * Fetches teams at most once per 30 minutes (1800 * 1000 ms, stored under "time" in the
     * "check_team" preferences) unless isNeedCheckTeam is set. For example, a last check at 10:00
     * and a call at 10:20 fetch nothing unless the flag is true. The time is saved before the
     * request is sent.
     */
    private void checkTeam(Handler handler) {
        if (getActivity() != null) {
            SharedPreferences pref = getActivity().getSharedPreferences("check_team", getActivity().MODE_PRIVATE);
            long lastCheckTeamTime = pref.getLong("time", 0);
            long now = System.currentTimeMillis();
            if((now - lastCheckTeamTime) > 1800 * 1000 || isNeedCheckTeam) {
                Log.i(TAG, "check team.....");
                SharedPreferences.Editor editor = pref.edit();
                editor.putLong("time", now);
                editor.commit();
                isNeedCheckTeam = false;
                getMyteams();
            }
        }
    }

    public class EventOnPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Computed once, when the listener is created in InitViewPager, from the values
         * InitImageView has already set.
         */
        int one = eventOffset * 2 + eventBmpW;// 页卡1 -> 页卡2 偏移量
        int two = one * 2;// 页卡1 -> 页卡3 偏移量

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Built from the old index before eventCurrIndex is updated: moving from page 0 to
            // page 2 with a 360 stride animates from 0 to 720.
            Animation animation = new TranslateAnimation(one * eventCurrIndex, one * arg0, 0, 0);
            eventTextView1.setTextColor(getResources().getColor(R.color.darkgrey));
            eventTextView2.setTextColor(getResources().getColor(R.color.darkgrey));
            eventTextView3.setTextColor(getResources().getColor(R.color.darkgrey));
            // Selecting a page sets up its list on first visit; the view methods return early once
            // the list has an adapter.
            switch (arg0) {
                case 0:
                    eventTextView1.setTextColor(getResources().getColor(R.color.event_tab_green));
                    matchEventView();
                    break;
                case 1:
                    eventTextView2.setTextColor(getResources().getColor(R.color.event_tab_green));
                    cityEventView();
                    break;
                case 2:
                    eventTextView3.setTextColor(getResources().getColor(R.color.event_tab_green));
                    myEventView();
                    break;
            }
            eventCurrIndex = arg0;
            // Without fill-after, the cursor would jump back to its layout position when the
            // animation ends.
            animation.setFillAfter(true);// True:图片停在动画结束位置
            animation.setDuration(300);
            eventImageView.startAnimation(animation);
        }
    }

    public class EventOnClickListener implements View.OnClickListener {
        private int index = 0;

        public EventOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Triggers onPageSelected when the index differs from the current page.
            eventViewPager.setCurrentItem(index);
        }
    }

    /**
     * Serves the three fixed page views; each view is its own key object, so isViewFromObject
     * compares by identity.
     */
    public class EventViewPagerAdapter extends PagerAdapter {
        private List<View> mListViews;

        public EventViewPagerAdapter(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inserted at child index 0; the pager positions pages itself, so insertion order does
            // not affect placement.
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

    @Override
    protected void lazyLoad() {
        // isVisible comes from the base class; nothing is loaded here in either case.
        if (!isVisible)
            return;

    }

    @Override
    public void onResume() {
        super.onResume();
        // After an 800 ms delay, sets the flag so checkTeam always fetches teams on resume; the
        // result comes back to mainHandler.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isNeedCheckTeam = true;
                checkTeam(mainHandler);
            }
        }, 800);
        // Paired with recordPageEnd in onPause, so each visible period is counted as one page
        // view.
        MiStatInterface.recordPageStart(getActivity(), TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MiStatInterface.recordPageEnd();
    }

    /**
     * View references are dropped so that the next onCreateView rebuilds the pages and lists.
     * Adapters and page counters are kept, and initEventView clears the adapters.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        eventViews = null;
        eventCurrIndex = 0;
        myEventListView = null;
        matchEventListView = null;
        cityEventListView = null;
        // Clearing this keeps a stale load-more entry from making the first reply on a rebuilt
        // view append instead of replace.
        loadingMoreLists.clear();
    }
}
