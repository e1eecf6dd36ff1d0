/*
 * Fetches pages of journals for a list screen, assigns each journal a display layout, and forwards
 * kudos toggles and screen navigation to the view. A static PresenterHandler receives each network
 * reply and passes it to callBack on whichever instance newInstance created last. Request methods
 * set page, isLoading and currentMethodName before calling StreamServiceImpl. callBack reads those
 * fields to route replies that cannot be parsed, then clears currentMethodName. onDestroy drops
 * queued replies and detaches the instance so late messages do nothing.
 */
package com.mibelix.ibike.presenter.stream.journal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.contract.stream.journal.JournalListContract;
import com.mibelix.ibike.model.stream.journal.JournalListModel;
import com.mibelix.ibike.module.certification.RegCityActivity;
import com.mibelix.ibike.module.certification.bean.City;
import com.mibelix.ibike.module.stream.journal.JournalCreateActivity;
import com.mibelix.ibike.module.stream.journal.JournalDetailActivity;
import com.mibelix.ibike.module.stream.journal.bean.JournalInfo;
import com.mibelix.ibike.module.stream.journal.bean.JournalSender;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.module.user.fragment.PersonInfoTwoActivity;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.StreamService;
import com.mibelix.ibike.service.UserService;
import com.mibelix.ibike.service.impl.StreamServiceImpl;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.NetUtil;
import com.mibelix.ibike.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JournalListPresenter extends JournalListContract.AbstractJournalListPresenter {
    private static final String TAG="JournalListPresenter";
    /**
     * The latest presenter made by newInstance; PresenterHandler reaches the presenter only
     * through this field, and onDestroy resets it to null.
     */
    private static JournalListPresenter mInstance;
    /**
     * Name of the request most recently sent, either "getJournals" or a kudos call; a later
     * request overwrites it. callBack uses it only for null, empty or unparsable replies, then
     * resets it to "" in its finally block, which the early returns for null and empty replies
     * skip.
     */
    private String currentMethodName = "";
    /**
     * Zero-based index of the last journal page requested; failed loads step it back so the same
     * page is asked for again.
     */
    private int page;
    /**
     * True while a journal page request is in flight; both journal request methods return at once
     * while it is set, so only one page load runs at a time.
     */
    private boolean isLoading = false;
    /**
     * City chosen in the city picker; when it is empty, requests use the current user's city
     * instead.
     */
    private String cityId;
    private PresenterHandler handler;

    /**
     * Handler() binds to the Looper of the constructing thread, so replies are handled on that
     * thread, normally the UI thread.
     */
    private JournalListPresenter() {
        if (handler == null) {
            LogUtil.e("JournalListPresenter", "--Handler");
            handler = new JournalListPresenter.PresenterHandler();
        }
    }

    /**
     * Static, so it holds no reference to a presenter; it reaches the live one through mInstance,
     * which onDestroy clears.
     */
    private static final class PresenterHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // After onDestroy, or before newInstance has run, any reply still queued is ignored.
            if (mInstance == null) return;
            mInstance.callBack(msg.obj);
        }
    }

    @Override
    public JournalListContract.IJournalListModel getModel() {
        return JournalListModel.newInstance();
    }

    @Override
    public void onStart() {

    }

    /**
     * Method Description:代理的异步网络请求返回结果 , 并且对结果进行处理，根据结果通知界面更新
     */
    private void callBack(Object rspData) {
        if (mIView == null) return;
        // Null and empty responses are routed by currentMethodName or a pending journal request,
        // unparsable ones by currentMethodName, while parsed responses are routed by their own
        // func field.
        if (currentMethodName.equals("getJournals"))//不管是成功还是失败，表示请求已经结束,已经取到结果 , 设置为false
            isLoading = false;
        // The isLoading test matters only when a kudos request has overwritten currentMethodName
        // during a journal load; the journal load is then still marked in flight and is treated as
        // failed.
        if (rspData == null) {
            if (currentMethodName.equals("getJournals") || isLoading) {
                isLoading = false;
                if (page == 0)
                    mIView.showNetworkError();
                else {
                    // Undoes the increment made in getJournalsMore. For example, page 3 fails,
                    // page goes back to 2, and the next load-more asks for page 3 again.
                    page -= 1;
                    mIView.showLoadMoreError();
                }
            }
            return;
        }
        // The service is expected to post the raw reply text as msg.obj; any other type throws
        // ClassCastException here, outside the try block.
        String response = (String) rspData;
        if (StringUtil.isEmpty(response)) {
            if (currentMethodName.equals("getJournals") || isLoading)//不管是成功还是失败，表示请求已经结束
            {
                isLoading = false;
                if (page == 0)
                    mIView.showNetworkError();
                else {
                    page -= 1;
                    mIView.showLoadMoreError();
                }
            }
            return;
        }
        LogUtil.e(TAG, response);
        try {
            JSONObject jsObject = new JSONObject(response);
            // The substring test on the raw text avoids the JSONException getString throws for a
            // missing key, leaving the value null instead; a key word appearing anywhere in the
            // text still passes the test.
            String status = response.contains("status") ? jsObject.getString("status") : null;
            String func = response.contains("func") ? jsObject.getString("func") : null;
            String more = response.contains("more") ? jsObject.getString("more") : null;
            if ("ok".equals(status)) {
                // "testJournalRecommend" replies are treated exactly like a journal page.
                if ("getJournals".equals(func) || "testJournalRecommend".equals(func)) {
                    isLoading = false;
                    // A missing "journals" array throws and goes to the catch block, which for a
                    // journal request shows it as a load failure.
                    JSONArray jsArray = jsObject.getJSONArray("journals");
                    List<JournalInfo> stories = null;
                    if (jsArray != null && jsArray.length() > 0) {
                        stories = new ArrayList<JournalInfo>();
                        for (int i = 0; i < jsArray.length(); i++) {
                            JournalInfo info = JSON.parseObject(jsArray.getJSONObject(i).toString(), JournalInfo.class);
                            if (info != null) {
                                // The last decimal digit of the id picks the layout. Digits 0–1
                                // give type 1 and digits 2–3 give type 2. Digits 4–6 give type 3
                                // when there are images, otherwise type 2. Digits 7–9 give type 4
                                // for two or more images, type 3 for one, otherwise type 2. A
                                // negative id gives a negative remainder, falls to default, and
                                // keeps its parsed item type.
                                switch ((int) (info.getJournalId() % 10)) {
                                    case 0:
                                    case 1:
                                        info.setItemType(1);
                                        break;
                                    case 2:
                                    case 3:
                                        info.setItemType(2);
                                        break;
                                    case 4:
                                    case 5:
                                    case 6:
                                        String images1 = info.getRefImages();
                                        if (!StringUtil.isEmpty(images1)) {
                                            // split drops trailing empty strings, so a value like
                                            // "," yields an empty array and falls back to type 2.
                                            String[] arr = images1.split(",");
                                            if (arr != null && arr.length > 0) {
                                                info.setItemType(3);
                                                break;
                                            } else {
                                                info.setItemType(2);
                                                break;
                                            }
                                        } else {
                                            info.setItemType(2);
                                            break;
                                        }
                                    case 7:
                                    case 8:
                                    case 9:
                                        String images2 = info.getRefImages();
                                        if (!StringUtil.isEmpty(images2)) {
                                            String[] arr = images2.split(",");
                                            // Example: id 1237 has digit 7, and refImages
                                            // "a.jpg,b.jpg" splits into 2 entries, so the item
                                            // type is 4.
                                            if (arr != null && arr.length > 1) {
                                                info.setItemType(4);
                                                break;
                                            } else if (arr != null && arr.length > 0) {
                                                info.setItemType(3);
                                                break;
                                            } else {
                                                info.setItemType(2);
                                                break;
                                            }
                                        } else {
                                            info.setItemType(2);
                                            break;
                                        }
                                    default:
                                        break;
                                }
                                stories.add(info);
                            }
                        }
                    }
                    // An empty later page changes nothing in the list; only a first page shows the
                    // empty view.
                    if (stories == null || stories.size() == 0) {
                        if (page == 0)
                            mIView.showEmptyView();
                    } else {
                        // Page 0 is a fresh load or a city change, so old items are cleared first;
                        // later pages are appended.
                        if (page == 0)
                            mIView.clearData();
                        mIView.updateContentList(stories);
                    }
                    // The server signals the last page with more = "NO"; this runs whether or not
                    // the page had items.
                    if ("NO".equals(more)) {
                        mIView.showNoMoreData();
                    }

                } else if ("addStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(true);   // Notify ui change kudo icon
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.updateStreamKudos(false);    // Notify ui change kudo icon
                }
            } else {

                // A failed status is routed by the reply's func, not currentMethodName. Journal
                // failures roll back page as the null-reply path does.
                if ("getJournals".equals(func))//不管是成功还是失败，表示请求已经结束
                {
                    isLoading = false;
                    if (page == 0)
                        mIView.showNetworkError();
                    else {
                        page -= 1;
                        mIView.showLoadMoreError();
                    }
                } else if ("addStreamKudos".equals(func)) {
                    // The server's errorMessage, when present and non-empty, is appended to the
                    // kudos failure toast.
                    if (jsObject.has("errorMessage")) {
                        String errorMsg = jsObject.getString("errorMessage");
                        if (!StringUtil.isEmpty(errorMsg))
                            mIView.showToast("点赞失败，" + errorMsg);
                        else
                            mIView.showToast("点赞失败");
                    } else {
                        mIView.showToast("点赞失败");
                    }
                } else if ("removeStreamKudos".equals(func)) {
                    mIView.showToast("取消失败");
                }

            }
        } catch (Exception ex) {
            // A parse failure can be tied to a request only through currentMethodName, so only
            // journal loads get an error view; failed kudos replies are only logged.
            if (currentMethodName.equals("getJournals"))//不管是成功还是失败，表示请求已经结束
            {
                isLoading = false;
                if (page == 0)
                    mIView.showNetworkError();
                else {
                    page -= 1;
                    mIView.showLoadMoreError();
                }
            }
            LogUtil.e(TAG, "parsing json error");

        } finally {
            // Runs after every parsed or failed reply, so a reply that comes later with no
            // matching request is not routed as a journal load.
            currentMethodName = "";
        }

    }

    /**
     * Each call replaces the instance PresenterHandler delivers to; replies for earlier requests
     * go to the new presenter.
     */
    public static JournalListPresenter newInstance() {
        return mInstance = new JournalListPresenter();
    }

    @Override
    public void getJournalsBySubFirst(Context context, User user, boolean showForward) {
        if (isLoading) return;                 //正在获取journal,直接返回
        isLoading = true;               //设置正在刷新状态为true
        // A first load always restarts at page 0, so callBack clears the list when the reply
        // succeeds.
        this.page = 0;
        currentMethodName = "getJournals";
        StreamService streamService = new StreamServiceImpl(context);
        List<RequestParameter> rps = new ArrayList<>();
        rps.add(new RequestParameter("ton", user.getToken()));
        rps.add(new RequestParameter("page", String.valueOf(this.page)));
        // An empty cityId means no city has been picked, so the user's own city id, turned into
        // text, is sent.
        rps.add(new RequestParameter("cityId", StringUtil.isEmpty(cityId) ? user.getCityId() + "" : cityId));

        streamService.getJournals(rps, showForward, true, handler);
    }

    @Override
    public void getJournalsMore(Context context, User user, boolean showForward) {
        if (isLoading) return;                 //正在获取journal,直接返回
        isLoading = true;               //设置正在刷新状态为true
        // The page is raised before the request is sent; callBack lowers it again if the load
        // fails.
        page += 1;
        currentMethodName = "getJournals";
        StreamService streamService = new StreamServiceImpl(context);
        List<RequestParameter> rps = new ArrayList<>();
        rps.add(new RequestParameter("ton", user.getToken()));
        rps.add(new RequestParameter("page", String.valueOf(page)));
        rps.add(new RequestParameter("cityId", StringUtil.isEmpty(cityId) ? user.getCityId() + "" : cityId));
        streamService.getJournals(rps, showForward, true, handler);
    }

    @Override
    public void goToJournalDetailActivity(JournalInfo jInfo) {
        Intent intent = new Intent();
        // The detail URL is the journal site base with the journal id appended directly.
        intent.putExtra("url", BikeWebSiteHelper.getInstance().getBikeJournalWebSite() + jInfo.getJournalId());
        intent.putExtra("title", "小结详情");
        intent.putExtra("journalId", jInfo.getJournalId());
        // Request code 1 matches the branch in onActionResult that removes a journal when the
        // detail screen returns RESULT_OK.
        mIView.startNewActivityForResult(JournalDetailActivity.class, intent, 1);
    }

    @Override
    public void onJournalPortraitClick(JournalInfo jInfo) {
        if (jInfo != null) {
            JournalSender sdr = jInfo.getSender();
            // A journal with no sender opens nothing.
            if (sdr != null) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putLong("friendId", sdr.getAccountId());
                bundle.putString("age", String.valueOf(sdr.getAge()));
                bundle.putString("nickname", sdr.getNickname());
                bundle.putString("portrait", sdr.getPortrait());
                bundle.putString("gender", sdr.getGender());
                bundle.putString("from", null);
                intent.putExtras(bundle);
                mIView.startNewActivity(PersonInfoTwoActivity.class, intent);
            }
        }
    }

    @Override
    public void goToJournalCreateActivity() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putLong("journalId", -1);
        bundle.putString("title", "发布小结");
        bundle.putString("from", "journalList");
        intent.putExtras(bundle);
        mIView.startNewActivity(JournalCreateActivity.class, intent);
    }

    @Override
    public void gotoEegCityActivity() {
        Bundle bundle = new Bundle();
        // Request code 101 matches the city-selection branch of onActionResult.
        mIView.startNewActivityForResult(RegCityActivity.class, bundle, 101);
    }

    @Override
    public void onActionResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                if (mIView != null)
                    mIView.deleteOneJournal();
            }
        } else if (requestCode == 101) {    // response of click EegCityActivity selector
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // The picked City comes back as the Serializable extra "city"; its code
                    // becomes the cityId used by later requests.
                    City city = (City) data.getSerializableExtra("city");
                    cityId = "" + city.getCode();
                    UserService userService = new UserServiceImpl(mIView.getActivity());
                    // A journal request still loading is not waited for; the reload for the new
                    // city is sent at once.
                    isLoading = false;
                    // Reloads from page 0 for the new city with showForward false; the view's city
                    // label is updated after the request is sent.
                    getJournalsBySubFirst(mIView.getActivity(), userService.getCurrentUser(), false);
                    mIView.updateCityName(city.getName());
                }
            }
        }
    }

    @Override
    public void kudosStream(JournalInfo jInfo, User user, Context context) {
        if (jInfo != null && mIView != null) {
            // With no connection a toast is shown and no request is sent, so currentMethodName
            // keeps its value.
            if (!NetUtil.isConnectInternet(context)) {
                mIView.showToast("网络无连接，请检查网络");
                return;
            }
            StreamService streamService = new StreamServiceImpl(context);
            List<RequestParameter> rps = new ArrayList<>();
            rps.add(new RequestParameter("ton", user.getToken()));
            rps.add(new RequestParameter("streamId", String.valueOf(jInfo.getStreamId())));
            //判断streamInfo是点赞，还是取消赞
            //  --- Y：已点赞
            if ("Y".equals(jInfo.getKudosed())) {
                // Setting currentMethodName here replaces "getJournals" if a page load is still
                // pending; callBack then depends on isLoading to treat a null or empty journal
                // reply as a failure.
                currentMethodName = "removeStreamKudos";
                streamService.removeStreamKudos(rps, handler);
            } else {
                currentMethodName = "addStreamKudos";
                streamService.addStreamKudos(rps, handler);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null removes every queued callback and message, so no reply reaches callBack
            // after destruction.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        // With mInstance cleared, any message still posted is dropped by the check in
        // handleMessage.
        JournalListPresenter.mInstance = null;
    }
}
