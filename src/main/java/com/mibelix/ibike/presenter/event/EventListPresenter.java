/*
 * Loads paged lists of events of three kinds (games, events in the user's city, events of the
 * account) through an event service, and turns the JSON replies into view updates. The first-page
 * and load-more methods set the page counter and an isLoading flag that blocks overlapping
 * requests. The service posts its raw reply to a handler that holds the presenter weakly, and
 * callBack clears the flag, parses the "activitys" array, and uses page == 0 to choose between
 * full-screen states and load-more states. Item clicks open a web page for the event, and
 * onDestroy drops queued replies and the service.
 */
package com.mibelix.ibike.presenter.event;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.mibelix.ibike.contract.event.EventListContract;
import com.mibelix.ibike.model.event.EventListModel;
import com.mibelix.ibike.module.event.EventWebViewActivity;
import com.mibelix.ibike.module.event.bean.Event;
import com.mibelix.ibike.module.event.bean.creator.EventCreator;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.service.EventService;
import com.mibelix.ibike.service.impl.EventServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EventListPresenter extends EventListContract.AbstractEventListPresenter {

    private static final String TAG = "EventListPresenter";

    /**
     * Created in the constructor and passed to the service, so every service reply reaches
     * callBack through this handler.
     */
    private PresenterHandler handler;

    /**
     * Zero-based index of the last requested page; 0 marks a first load, which callBack treats
     * differently from a load-more.
     */
    private int page;

    private EventService eventService;

    /**
     * Set before each request and cleared in callBack, so a first-load or load-more issued while a
     * request is in flight is ignored.
     */
    private boolean isLoading = false;

    private static class PresenterHandler extends Handler {
        /**
         * Held weakly so a queued message does not keep a destroyed presenter alive; a message
         * that arrives after the presenter is collected is dropped.
         */
        private WeakReference<EventListPresenter> eventListPresenterWeakReference;

        public PresenterHandler(EventListPresenter eventListPresenter) {
            this.eventListPresenterWeakReference = new WeakReference<>(eventListPresenter);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            EventListPresenter eventListPresenter = eventListPresenterWeakReference.get();
            if (eventListPresenter == null) {
                return;
            }
            eventListPresenter.callBack(msg.obj);
        }
    }

    @Override
    public EventListContract.IEventListModel getModel() {
        // Each call builds a new model instance.
        return EventListModel.newInstance();
    }

    private EventListPresenter(Context context) {
        handler = new PresenterHandler(this);
        eventService = new EventServiceImpl(context, handler);
    }

    public static EventListPresenter newInstance(Context context) {
        return new EventListPresenter(context);
    }

    @Override
    public void getEventsFirst(User currentUser, boolean isRefresh, int type) {
        // Any type other than 0, 1 or 2 sends no request and leaves isLoading unchanged.
        if (type == 0) { // games
            if (!isLoading) {
                isLoading = true;
                // Resetting page to 0 makes callBack clear the old list before it shows the reply.
                page = 0;
                eventService.getGames(page, isRefresh, true);
            }
        } else if (type == 1) { // events in the user's city
            if (!isLoading) {
                isLoading = true;
                page = 0;
                // currentUser must be non-null for this type, and the other types never read it.
                eventService.getActivitysByCity(currentUser.getCityId(), page, isRefresh, true);
            }
        } else if (type == 2) { // events of the account
            if (!isLoading) {
                isLoading = true;
                page = 0;
                eventService.getActivitysOfAccount(page, isRefresh, true);
            }
        }
    }

    @Override
    public void getEventsMore(User currentUser, boolean isRefresh, int type) {
        if (type == 0) {
            if (!isLoading) {
                isLoading = true;
                // The page advances before the request; a failed load steps it back.
                page ++;
                eventService.getGames(page, isRefresh, true);
            }
        } else if (type == 1) {
            if (!isLoading) {
                isLoading = true;
                page ++;
                eventService.getActivitysByCity(currentUser.getCityId(), page, isRefresh, true);
            }
        } else if (type == 2) {
            if (!isLoading) {
                isLoading = true;
                page ++;
                eventService.getActivitysOfAccount(page, isRefresh, true);
            }
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // A null token removes every queued message, so no reply reaches callBack after
            // destroy.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        eventService = null;
    }

    @Override
    public void onItemClick(Event event) {
        if (mIView == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("eventName", event.getTitle());
        // The URL is the service site followed by app/activities/ and the event id, e.g. id 42
        // gives the site plus app/activities/42; the screen is started with request code 6.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeServiceWebSite()
                + "app/activities/" + event.getActivityId());
        intent.putExtra("title", "活动详情");
        intent.putExtra("eventId", event.getActivityId());
        mIView.startNewActivityForResult(EventWebViewActivity.class, intent, 6);
    }

    private void callBack(Object obj) {
        if (mIView == null) {
            return;
        }
        // Cleared before any result is handled, so every reply, including a failed one, allows the
        // next request.
        isLoading = false;
        // A null or empty reply counts as a network failure: on page 0 the whole screen shows the
        // error, while on a later page loadMoreFailed rolls the page back.
        if (obj == null) {
            if (page == 0)
                mIView.showNetworkError();
            else
                loadMoreFailed();
            return;
        }
        String data = (String) obj;
        if (StringUtil.isEmpty(data)) {
            if (page == 0)
                mIView.showNetworkError();
            else
                loadMoreFailed();
            return;
        }
        LogUtil.e(TAG, data);
        try {
            JSONObject responseJson = new JSONObject(data);
            String status = responseJson.getString("status");
            String func = responseJson.getString("func");
            String more = null;
            if (responseJson.has("more")) { //判断是否还有更多数据
                more = responseJson.getString("more");
            }
            // Only status "ok" changes the list; any other status leaves the view as it was, with
            // isLoading already cleared.
            if ("ok".equals(status)) {
                JSONArray jsonArray = responseJson.getJSONArray("activitys");
                List<Event> datas = new ArrayList<>();
                for (int i = 0; i < jsonArray.length(); i++) {
                    Event event = EventCreator.parseFramJSON(jsonArray.getJSONObject(i));
                    datas.add(event);
                }
                // A non-empty page 0 replaces the list and later pages append to it; an empty page
                // 0 shows the empty view, while an empty later page shows nothing and keeps the
                // advanced page.
                if (datas.size() > 0) {
                    if (page == 0) {
                        mIView.clearData();
                    }
                    mIView.updateContentList(datas);
                } else {
                    if (page == 0) {
                        mIView.showEmptyView();
                    }
                }
                // When the key is absent, more stays null, so the no-more state is shown only when
                // the reply says exactly "NO".
                if ("NO".equals(more)) { //判断是否还有更多数据
                    mIView.showNoMoreData();
                }
            }
        } catch (Exception e) {
            // A parse failure, such as a missing status, func or activitys key, is handled like a
            // network failure for the current page.
            if (page == 0) {
                mIView.showNetworkError();
            } else {
                loadMoreFailed();
            }
            LogUtil.e(TAG, "parsing json error");
        }
    }

    /**
     * A load-more that failed steps the page back to the last one shown, so retrying it asks for
     * the same page again.
     */
    private void loadMoreFailed() {
        page--;
        mIView.showLoadMoreError();
    }

}
