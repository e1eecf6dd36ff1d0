/*
 * Shows one team's activities in a pull-to-refresh list and opens an activity's detail page when a
 * row is tapped. onCreateView reads the team id from the hosting TeamInfoActivity and creates an
 * EventServiceImpl that posts replies to the handler. It also wires refresh, load-more and the
 * host's update callback to getEventList. Replies come back through MyHandler to handMessage,
 * which fills or extends the adapter and turns load-more on or off from the reply's "more" flag.
 * The inherited loadingType and the page field are set when a request is made and read when its
 * reply arrives, so a reply is treated according to the most recent request.
 */
package com.mibelix.ibike.module.team.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Toast;

import com.mibelix.ibike.R;
import com.mibelix.ibike.base.BaseFragment;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.event.adapter.MyEventItemAdapter;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.module.team.TeamInfoActivity;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ScreenUtil;
import com.mibelix.ibike.view.IXListViewListener;
import com.mibelix.ibike.view.XListView;

import java.lang.ref.WeakReference;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeamActiveFragment extends BaseFragment {
    /**
     * Request code for the detail page; the page is started from the host activity, so the result
     * reaches that activity rather than this fragment.
     */
    private static final int REQUEST_TEAM_ACTIVE_CODE = 0x05;
    private static final String TAG = "TeamActiveFragment";
    private EventService eventService = null;

    private XListView eventListView = null;

    private MyEventItemAdapter eventAdapter = null;

    /**
     * Zero-based page of the latest request: refresh and the host callback reset it to 0, and
     * load-more increments it before asking.
     */
    private int page = 0;
    private int teamId = 0;

    MyHandler handler = new MyHandler(this);

    /**
     * Holds the fragment weakly, so a queued message does not keep a destroyed fragment reachable;
     * once the fragment is gone the message is dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<TeamActiveFragment> mFragment;

        private MyHandler(TeamActiveFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            TeamActiveFragment fragment = mFragment.get();
            if (fragment != null) {
                fragment.handMessage(msg);
            } else {
                return;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Nothing is done here; loading is set up in onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team_event, container, false);
        // The host must be a TeamInfoActivity; any other host makes this cast throw
        // ClassCastException.
        teamId = ((TeamInfoActivity) getActivity()).getTeamId();
        eventService = new EventServiceImpl(getActivity(), handler);

        // Taken from each new view, so a recreated view's list gets the adapter and listener.
        eventListView = (XListView) view.findViewById(R.id.event_list);

        // The adapter object is reused when the view is recreated, but initEventView clears its
        // items each time.
        if (eventAdapter == null) {
            eventAdapter = new MyEventItemAdapter(getActivity());
        }
        initEventView(eventListView, eventAdapter);

        eventListView.setXListViewListener(new IXListViewListener() {

            @Override
            public void onRefresh() {
                // A refresh restarts at page 0 with loadingType 1 so the reply replaces the list;
                // only the first refresh after onCreateView, while isAutoLoading is still true,
                // passes cache as true.
                page = 0;
                loadingType = 1;
                if (isAutoLoading) {
                    getEventList(teamId, page, true, true);
                } else {
                    getEventList(teamId, page, false, true);
                }
                isAutoLoading = false;
            }

            @Override
            public void onLoadMore() {
                // loadingType 2 makes the reply append; if the request fails, onLoadFailed steps
                // page back down.
                loadingType = 2;
                page++;
                getEventList(teamId, page, false, false);
            }
        });

        // handMessage treats 0 like a refresh, because every type other than 2 clears the list
        // first.
        loadingType = 0; // 设置成第一次加载
        page = 0;
        isAutoLoading = true;
        eventListView.initLoad(ScreenUtil.dip2px(getActivity(), 60));
        ((TeamInfoActivity) getActivity()).setUpdateTeamActive(() -> {
            page = 0;
            loadingType = 1;
            getEventList(teamId, page, false, true);
        });
        return view;
    }

    /**
     * 初始化车队活动列表视图
     */
    public void initEventView(XListView eventListView2, final MyEventItemAdapter eventAdapter2) {
        // Load-more stays off until a reply carries more equal to "YES".
        eventListView2.setPullLoadEnable(false);
        eventListView2.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // 停止滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        // The adapter is marked busy while the list is dragged or flinging; when
                        // scrolling stops the flag is cleared and all rows are redrawn.
                        eventAdapter2.setFlagBusy(false);
                        eventAdapter2.notifyDataSetChanged();
                        break;
                    // 滚动时
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        eventAdapter2.setFlagBusy(true);
                        break;
                    // 惯性滚动
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        eventAdapter2.setFlagBusy(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public
            void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {

            }
        });
        eventListView2.setDividerHeight(0);
        eventListView2.setCacheColorHint(0);

        eventListView2.setOnItemClickListener((parent, itemView, position, id) -> {
            if (position <= 0) { // headerView
                return;
            }
            // Row positions count the header as 0, so the first event is at position 1 and adapter
            // index 0.
            position -= 1;

            Event event = (Event) eventAdapter2.getItem(position);
            Intent it = new Intent();
            it.setClass(getActivity(), EventWebViewActivity.class);
            it.putExtra("eventName", event.getTitle());
            // The detail URL is the service site followed by app/activities/ and the activity id.
            it.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
                    + "app/activities/" + event.getActivityId());
            it.putExtra("title", "活动详情");
            it.putExtra("eventId", event.getActivityId());
            getActivity().startActivityForResult(it, REQUEST_TEAM_ACTIVE_CODE);
        });

        eventAdapter2.clear();
        eventListView2.setAdapter(eventAdapter2);
    }

    /**
     * 获取车队活动列表
     *
     * @param teamId 车队ID
     */
    public void getEventList(int teamId, int page, boolean cache, boolean clear) {
        // No request is sent for a team id of 0 or below.
        if (teamId > 0) {
            eventService.getActivitysOfTeam(teamId, page, cache, clear);
        }
    }


    /**
     * A null msg.obj, a status other than "ok" or an unreadable reply counts as a failed request:
     * see onLoadFailed. Only "ok" replies for getActivitysOfTeam change the list; every reply
     * stops the indicators.
     */
    private void handMessage(Message msg) {
        if (msg.obj == null) {
            onLoadFailed();
            return;
        } else {
            String jsonString = (String) msg.obj;
            try {
                JSONObject json = new JSONObject(jsonString);
                String status = json.getString("status");
                String func = json.getString("func");
                if ("ok".equals(status)) { // 请求成功
                    if ("getActivitysOfTeam".equals(func)) {
                        try {
                            // An absent more counts as "NO"; only the exact string "YES" turns
                            // load-more on.
                            String more = "NO";
                            if (json.has("more")) {
                                more = json.getString("more");
                            }

                            if ("YES".equals(more)) {
                                eventListView.setPullLoadEnable(true);
                            } else {
                                eventListView.setPullLoadEnable(false);
                            }

                            // Example: the first load (0) or a refresh (1) clears, so page 0
                            // replaces the rows; a load-more (2) keeps them, so page 1 is added
                            // after page 0.
                            if (loadingType != 2) {
                                eventAdapter.clear();
                            }

                            JSONArray eventArray = json.getJSONArray("activitys");
                            int size = eventArray.length();
                            for (int index = 0; index < size; index++) {
                                Event event = EventCreator.parseFramJSON(eventArray.getJSONObject(
                                        index));
                                eventAdapter.addItem(event);
                            }

                            eventAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            LogUtil.e(TAG, "parse event info error! ", e);
                        } finally {
                            onLoad();
                        }
                    } else {
                        // An ok reply for another func only stops the indicators.
                        onLoad();
                    }
                } else {
                    onLoadFailed();
                }
            } catch (JSONException e) {
                // Malformed JSON or a missing status or func ends up here.
                LogUtil.e(TAG, "parse event info error!", e);
                onLoadFailed();
            }
        }
    }


    /**
     * A failed load-more gives its page back, so the next one asks for it again; the toast is
     * shown only while attached, and the indicators stop.
     */
    private void onLoadFailed() {
        if (loadingType == 2) {
            page--;
        }
        if (getActivity() != null) {
            Toast.makeText(getActivity(), R.string.net_connect_error, Toast.LENGTH_SHORT)
                    .show();
        }
        onLoad();
    }

    private void onLoad() {
        // The list is null before onCreateView runs, so a reply arriving then changes nothing
        // here.
        if (eventListView != null) {
            eventListView.stopRefresh();
            eventListView.stopLoadMore();
            eventListView.setRefreshTime(new Date().toLocaleString());
        }

    }

    @Override
    public void onDestroy() {
        // Dropping queued messages keeps replies from reaching handMessage after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        super.onDestroy();
    }
}
