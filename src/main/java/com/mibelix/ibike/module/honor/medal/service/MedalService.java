/*
 * Keeps cached copies of the capability, route and achievement medal catalogues and of the current
 * user's earned medals, fetches them from the server, and builds per-category lists with earned
 * flags for the UI. checkAllMedals decides what to request. Catalogue responses reach callback,
 * which passes them to saveAllMedals; once HttpCache.getMedalCaches() returns true, updateMedal
 * splits capability medals into distance and ramp lists, and computeMyMedal marks the earned ones.
 * Earned-medal syncs are run one at a time through myMedalRequests on the main looper, and each is
 * tagged with medalSession so that clearCache can cancel pending work. The list getters reload
 * from cache whenever their list is empty, so clearing a list forces a fresh parse on the next
 * read.
 */
package com.mibelix.ibike.module.honor.medal.service;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mibelix.ibike.IBikeApp;
import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.bean.MedalRule;
import com.mibelix.ibike.module.honor.medal.bean.ChildHonor;
import com.mibelix.ibike.module.honor.medal.listener.MedalSyncListener;
import com.mibelix.ibike.module.user.bean.User;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.service.BaseService;
import com.mibelix.ibike.service.impl.UserServiceImpl;
import com.mibelix.ibike.util.BikeWebSiteHelper;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.MedalUtils;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 勋章服务
 */

public class MedalService extends BaseService {
    private final String TAG = "MedalService";
    /**
     * Values of the response's "func" field that callback recognises; any other func is ignored.
     */
    private static final String GET_MEDALS = "getMedals";
    private static final String GET_LEVELS = "getLevels";
    /**
     * 定义其它类型勋章同步的间隔时间为6小时
     */
    public static  long SYNC_OTHER_MEDAL_INTERVAL = 6 * 60 * 60 * 1000;
    /**
     * Set by checkAllMedals and kept until the next call; it receives syncBegin, syncSuccess and
     * syncFail from both the catalogue path and the earned-medal path.
     */
    MedalSyncListener listener;
    private static MedalService instance;
    /**
     * Static memo built by getMedalRule; every cache update clears it so that it is rebuilt from
     * fresh lists.
     */
    private static List<MedalRule> medalRuleList = new ArrayList<MedalRule>();
    Map<String, List<Honor>> medalMap = new HashMap<>();
    private List<Honor> capabilityHonorList = new ArrayList<Honor>();
    /**
     * Not loaded from a catalogue cache: getGameHonorList rebuilds it on every call from the
     * user's medals of type 101.
     */
    private List<Honor> gameHonorList = new ArrayList<Honor>();
    //成绩列表
    private List<Honor> achieveHonorList = new ArrayList<Honor>();
    private List<Honor> routeHonorList = new ArrayList<Honor>();
    //远足里程的勋章集合
    private List<Honor> distanceHonorList = new ArrayList<Honor>();
    //爬升的勋章集合
    private List<Honor> rampHonorList = new ArrayList<Honor>();
    /**
     * The current user's earned medals; it is replaced wholesale after each successful sync rather
     * than edited in place.
     */
    private List<Honor> myHonorList = new ArrayList<Honor>();
    /**
     * Memo of all catalogue medals used by getHonorByMedalId; it is cleared whenever a cache
     * changes.
     */
    private List<Honor> allMedalList = new ArrayList<>();
    /**
     * Pending earned-medal syncs. It is only touched from runnables and handlers on the main
     * looper, so requests never overlap.
     */
    private final Queue<Runnable> myMedalRequests = new LinkedList<>();
    /**
     * Medal ids already passed to ShareUtils.addGrantInfoAll in this session, so each grant is
     * announced at most once until clearCache.
     */
    private final Set<Long> dispatchedMedalIds = new HashSet<>();
    /**
     * Generation counter. clearCache increments it, and a request captured under an older value is
     * discarded when it runs or when its response arrives.
     */
    private long medalSession;
    /**
     * True while a dequeued request is outstanding; runNextMyMedalRequest is the only method that
     * sets it.
     */
    private boolean isMyMedalLoading;

    private MedalService(Context context) {
        // The application context is stored so that this long-lived singleton does not hold on to
        // an Activity.
        this.context = context.getApplicationContext();
        handler = new MedalHandler(this);
        // 每次启动清除活动勋章的缓存文件
        HttpCache.clearMealsUrlCache("activity");
    }

    /**
     * Double-checked singleton; the context only matters on the first call, and later calls ignore
     * it.
     */
    public static MedalService getInstance(Context context) {
        if (instance == null) {
            synchronized (MedalService.class) {
                if (instance == null) {
                    instance = new MedalService(context);
                }
            }
        }
        return instance;
    }

    /**
     * Holds the service weakly so that queued messages do not keep it alive, and binds to the main
     * looper so callback runs on the UI thread.
     */
    private static class MedalHandler extends Handler {

        private WeakReference<MedalService> weakReference;
        private MedalHandler(MedalService medalService) {
            super(Looper.getMainLooper());
            weakReference = new WeakReference<MedalService>(medalService);
        }

        @Override
        public void handleMessage(Message msg) {
            MedalService medalService = weakReference.get();
            if(medalService == null){
                return;
            }
            // msg.obj must be a String of response JSON; any other object makes the cast throw
            // here, outside callback's try block.
            medalService.callback((String) msg.obj);
            super.handleMessage(msg);
        }
    }

    /**
     * Dispatches on the "status" and "func" fields of a server reply; missing keys or malformed
     * JSON end in the catch block and are only logged, without notifying the listener.
     */
    private void callback(String json) {
        LogUtil.d(TAG, "callback " + json);
        try {
            if (!StringUtil.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                String status = jsonObject.getString("status");
                String func = jsonObject.getString("func");
                if ("ok".equals(status)) {
                    if (GET_MEDALS.equals(func)) {
                        String medalType = jsonObject.getString("medalType");
                        LogUtil.e(TAG, "medalType ----------- :" + medalType);
                        // The medals array is read back as raw text so it can be written to the
                        // cache unchanged.
                        String mealsObject = jsonObject.getString("medals");
                        saveAllMedals(medalType, mealsObject);
                        return;
                    } else if (GET_LEVELS.equals(func)) {
                        // Level responses are cached whole, under the "level" key.
                        HttpCache.saveMedalsUrlCache(json, "level");
                        return;
                    }
                } else {
                    // A non-ok status is reported only when a listener is set; otherwise it is
                    // dropped silently.
                    if (listener != null) {
                        listener.syncFail("网络出错了！");
                        return;
                    }

                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "MedalHandler Exception:", e);
        }
    }

    private void checkLevel() {
        // Hands this service's handler to UserServiceImpl.checkLevel; callback's getLevels branch
        // is where such a reply would be stored.
        UserServiceImpl service = new UserServiceImpl(context);
        service.checkLevel(getParams(), handler);
    }

    /**
     * 保存除活动勋章之外的勋章
     */
    public void saveAllMedals(String type, String json) {
        // Responses with an empty json body are ignored as well, without any listener callback.
        if ("activity".equals(type)) {
            // 活动勋章不保存
        } else {
            if (!StringUtil.isEmpty(json)) {
                // In-memory lists are reset only after the disk write succeeds; a failed write
                // leaves the old lists in place.
                boolean result = HttpCache.saveMedalsUrlCache(json, type);
                if (result) {
                    if ("myMedals".equals(type)) {
                        // Reloading goes through getMedalJson, so a cache owned by a different
                        // account yields an empty list.
                        myHonorList = getMedalListByType("myMedals");
                        ShareUtils.saveMyMedalLastSyncTime(context, System.currentTimeMillis());
                    } else {
                        //其他勋章同步的话，则直接保存其他勋章的同步时间
                        ShareUtils.saveOtherMedalSyncTime(context, System.currentTimeMillis());
                        if ("capability".equals(type)) {
                            // Clearing, rather than parsing here, lets the lazy getters reparse
                            // the new cache on their next call.
                            capabilityHonorList.clear();
                        } else if ("route".equals(type)) {
                            routeHonorList.clear();
                        } else if ("achieve".equals(type)) {
                            achieveHonorList.clear();
                        }
                    }
                    allMedalList.clear();
                    medalRuleList.clear();
                    // Success is reported only once this returns true; until then, earlier
                    // catalogue responses just wait for the remaining ones.
                    if (HttpCache.getMedalCaches()) {
                        //所有勋章都已经与服务器的勋章同步
                        updateMedal();
                        ShareUtils.updateMedalSuccess(context, true);
                        if (listener != null) {
                            listener.syncSuccess("initMedal");
                        }
                    }
                } else {
                    if (listener != null) {
                        listener.syncFail("勋章缓存保存失败");
                    }
                }
            }
        }
    }

    private void updateMedal() {
        //分获取远足和爬升里程的获取
        divideHonorIndexList();
        // These getters reload any list cleared by saveAllMedals; the game list is derived from
        // the user's own medals, not from a catalogue.
        List<Honor> routeHonorList = getRouteHonorList();
        List<Honor> gameHonorList = getGameHonorList();
        List<Honor> achieveHonorList = getAchieveHonorList();
        computeMyMedal(distanceHonorList, rampHonorList, routeHonorList, gameHonorList, achieveHonorList);
    }

    /**
     * Returns a new list each time, and callers replace their field with it. Entries without
     * "medalId" are skipped, and empty or unparsable JSON gives an empty list.
     */
    private List<Honor> getMedalListByType(String medalType) {
        String json = getMedalJson(medalType);
        List<Honor> allHonorList = new ArrayList<>();
        if (!StringUtil.isEmpty(json)) {
            try {
                JSONArray jsonArray = new JSONArray(json);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject itemJson = jsonArray.getJSONObject(i);
                    if (itemJson.has("medalId")) {
                        Honor honor = Honor.jsonToHonor(itemJson);
                        allHonorList.add(honor);
                    }
                }
                return allHonorList;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return new ArrayList<>();
    }


    /**
     * 自动检测勋章是否需要同步
     * 1.除了用户勋章之外的数据每6小时更新一次，本地缓存缺失时立即同步
     * 2.本地没有用户勋章缓存时同步用户勋章
     */
    public void checkAllMedals(String token, MedalSyncListener listener) {
        // Ends true only when the catalogues are fresh and a valid earned-medal cache exists; in
        // that case the listener also gets "isExist".
        boolean isExist = false;
        this.listener = listener;

        //利用系统当前时间比上次保存同步其它勋章的时间超过6小时，那么再次同步，否则不进行重复同步操作
        long lastSyncTime = ShareUtils.getOtherMedalLastSyncTime(context);

        long cTime = System.currentTimeMillis();
        // Logs the minutes left before the next catalogue sync, negative once overdue; a sync 5
        // hours ago gives (21,600,000 − 18,000,000) / 1000 / 60 = 60.
        LogUtil.e(TAG, "能力、线路、成就勋章距离上次差" + (SYNC_OTHER_MEDAL_INTERVAL - (cTime - lastSyncTime)) / 1000 / 60 + "分");
        // Example: a last sync 7 hours ago gives 25,200,000 > 21,600,000, so all three catalogues
        // are requested; a missing cache for any one of them forces the same.
        if (cTime - lastSyncTime > SYNC_OTHER_MEDAL_INTERVAL || StringUtil.isEmpty(getMedalJson("capability")) || StringUtil.isEmpty(getMedalJson("route"))
                || StringUtil.isEmpty(getMedalJson("achieve"))) {
            // The three requests are only issued here; their results arrive later through callback
            // and saveAllMedals.
            getCapabilityMedalList(token, false, false);
            getAchieveMedalList(token, false, false);
            getRouteMedalList(token, false, false);
            if (listener != null) {
                listener.syncBegin("otherMedal");
            }
        } else {
            if (this.listener != null) {
                listener.syncSuccess("otherMedal");
            }
            isExist = true;
        }

        //同步“我的勋章”数据，本地没有缓存时进行数据同步操作
        if (!hasMyMedalCache()) {
            isExist = false;
            getMyMedals(token, false, false);
            if (listener != null) {
                listener.syncBegin("myMedals");
            }
        }
        if (isExist) {
            if (this.listener != null) {
                listener.syncSuccess("isExist");
            }
        }
    }

    /**
     * 获取能力勋章列表
     *
     * @param token        用户令牌
     * @param showProgress 是否显示过度对话框
     * @param showToast    获取的错误提示
     */
    public void getCapabilityMedalList(String token, boolean showProgress, boolean showToast) {
        // Marks the medal data as incomplete; saveAllMedals sets it back to true once every cache
        // is present.
        ShareUtils.updateMedalSuccess(IBikeApp.getContext(), false);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        // The user token travels in the "ton" parameter, as in every request in this class.
        params.add(new RequestParameter("ton", token));
        params.add(new RequestParameter("medalType", "capability"));
        execute("achieve_getMedals", params, showProgress, showToast);
    }

    public void getRouteMedalList(String token, boolean showProgress, boolean showToast) {
        ShareUtils.updateMedalSuccess(IBikeApp.getContext(), false);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", token));
        params.add(new RequestParameter("medalType", "route"));
        execute("achieve_getMedals", params, showProgress, showToast);
    }

    /**
     * 获取成绩勋章列表
     *
     * @param token        用户令牌
     * @param showProgress 是否显示过度对话框
     * @param showToast    获取的错误提示
     */
    public void getAchieveMedalList(String token, boolean showProgress, boolean showToast) {
        ShareUtils.updateMedalSuccess(IBikeApp.getContext(), false);
        List<RequestParameter> params = new ArrayList<RequestParameter>();
        params.add(new RequestParameter("ton", token));
        params.add(new RequestParameter("medalType", "achieve"));
        execute("achieve_getMedals", params, showProgress, showToast);

    }

    /**
     * 获取我的勋章
     *
     * @param token 用户令牌
     */
    public void getMyMedals(String token, boolean showProgress, boolean showToast) {
        // showProgress and showToast are not used. The call has no result handler and no grant
        // collection, so a successful sync also triggers checkLevel.
        syncMyMedals(token, null, false);
    }

    /**
     * Valid only when the cache belongs to the current account, parses as a JSON array, and each
     * entry has a numeric medalId; "[]" counts as valid because the loop runs zero times.
     */
    public boolean hasMyMedalCache() {
        try {
            String json = getMedalJson("myMedals");
            if (StringUtil.isEmpty(json)) {
                return false;
            }
            JSONArray medals = new JSONArray(json);
            for (int i = 0; i < medals.length(); i++) {
                // getLong is called only for its check: it throws JSONException when medalId is
                // missing or not a number.
                medals.getJSONObject(i).getLong("medalId");
            }
            return true;
        } catch (JSONException exception) {
            return false;
        }
    }

    /**
     * Queues an incremental sync of the user's medals. resultHandler receives what=200 on every
     * exit: at once for an empty token, a missing user or a mismatched user, and otherwise after
     * the response is handled.
     */
    public void syncMyMedals(String token, Handler resultHandler, boolean collectGrants) {
        if (StringUtil.isEmpty(token)) {
            if (resultHandler != null) {
                resultHandler.sendEmptyMessage(200);
            }
            return;
        }
        // Posting to the main-looper handler keeps the queue and isMyMedalLoading on a single
        // thread.
        handler.post(() -> {
            User user = new UserServiceImpl(context).getCurrentUser();
            if (user == null || !token.equals(user.getToken())) {
                if (resultHandler != null) {
                    resultHandler.sendEmptyMessage(200);
                }
                return;
            }
            long accountId = user.getAccountid();
            // The session is captured now; if clearCache runs before this request executes or
            // completes, the request is dropped.
            long currentSession = medalSession;
            // Snapshot used as the baseline for finding newly granted medals; it is null without a
            // valid cache, so a first sync reports no grants.
            final String previousMedals = hasMyMedalCache() ? getMedalJson("myMedals") : null;
            myMedalRequests.add(() -> requestMyMedals(
                    token, accountId, currentSession, previousMedals, resultHandler, collectGrants));
            // When a request is already in flight, its finally block will dequeue this one.
            if (!isMyMedalLoading) {
                runNextMyMedalRequest();
            }
        });
    }

    /**
     * Dequeues and runs the next request; an empty queue resets isMyMedalLoading to false, so the
     * next syncMyMedals starts immediately.
     */
    private void runNextMyMedalRequest() {
        Runnable request = myMedalRequests.poll();
        isMyMedalLoading = request != null;
        if (request != null) {
            request.run();
        }
    }

    private boolean isCurrentMedalUser(String token, long session) {
        User user = new UserServiceImpl(context).getCurrentUser();
        // Both the session and the token must still match, so a logout, an account switch or
        // clearCache invalidates older requests.
        return session == medalSession && user != null && token.equals(user.getToken());
    }

    /**
     * Fetches only the medal changes since the stored update second, merges them into the cached
     * list, and saves the result.
     */
    private void requestMyMedals(String token, long accountId, long session,
            String previousMedals, Handler resultHandler, boolean collectGrants) {
        if (!isCurrentMedalUser(token, session)) {
            // A stale request still advances the queue, so later requests are not stuck behind it.
            runNextMyMedalRequest();
            return;
        }
        long requestTime = System.currentTimeMillis() / 1000L;
        // Without a valid cache the time is 0, which asks for the full list.
        long updateTime = hasMyMedalCache()
                ? ShareUtils.getMyMedalUpdateTimeSecond(context, accountId) : 0L;
        // Clamps to the present and steps back one second, floored at 0. Stored 1000 at now 1500
        // gives 999; stored 2000 gives 1499; stored 0 gives max(0, −1) = 0.
        updateTime = Math.max(0L, Math.min(updateTime, requestTime) - 1L);
        final long updateTimeSecond = updateTime;
        List<RequestParameter> params = new ArrayList<>();
        params.add(new RequestParameter("ton", token));
        params.add(new RequestParameter("updateTimeSecond", String.valueOf(updateTimeSecond)));
        // One main-looper handler per request; it closes over the token, session and baseline
        // captured at enqueue time.
        Handler medalHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Object responseMessage = null;
                try {
                    if (!isCurrentMedalUser(token, session)) {
                        // Returning here still runs the finally block: resultHandler is not told,
                        // because the user no longer matches, but the queue still advances.
                        return;
                    }
                    JSONObject response = new JSONObject((String) message.obj);
                    // A wrong status or func is turned into a JSONException, so it takes the same
                    // failure path as malformed JSON.
                    if (!"ok".equals(response.getString("status"))
                            || !"getMyMedalsUpdate".equals(response.getString("func"))) {
                        throw new JSONException("Invalid medal update response");
                    }
                    // A full fetch (time 0) starts from an empty array; an incremental fetch
                    // merges onto the current cache.
                    JSONArray cached = updateTimeSecond == 0L ? new JSONArray()
                            : new JSONArray(getMedalJson("myMedals"));
                    JSONArray merged = MedalUtils.mergeMyMedals(
                            cached, response.getJSONArray("medals"));
                    // All entries are converted before anything is saved, so one bad entry leaves
                    // both the cache and the stored update time unchanged.
                    List<Honor> honors = new ArrayList<>();
                    for (int i = 0; i < merged.length(); i++) {
                        honors.add(Honor.jsonToHonor(merged.getJSONObject(i)));
                    }
                    // A failed write throws, so the update time is not advanced and the next sync
                    // asks for the same range again.
                    if (!HttpCache.saveMedalsUrlCache(merged.toString(), "myMedals")) {
                        throw new JSONException("Cannot persist medal updates");
                    }
                    // requestTime was taken before the request was sent, so the next sync still
                    // covers changes made while this one was in flight.
                    ShareUtils.saveMyMedalUpdateTimeSecond(context, accountId, requestTime);
                    ShareUtils.saveMyMedalLastSyncTime(context, System.currentTimeMillis());
                    // The new list replaces the old one, the derived memos are cleared, and
                    // initData recomputes earned flags if every cache is present.
                    myHonorList = honors;
                    allMedalList.clear();
                    medalRuleList.clear();
                    initData();
                    if (collectGrants && previousMedals != null) {
                        // Wraps the merged list in a {status, medals} object and compares it with
                        // the snapshot taken at enqueue time to find newly granted medals.
                        JSONObject grantResponse = new JSONObject();
                        grantResponse.put("status", "ok");
                        grantResponse.put("medals", merged);
                        List<Honor> grants = MedalUtils.compareMedaltoHonors(
                                previousMedals, grantResponse.toString());
                        List<Honor> fresh = new ArrayList<>();
                        for (Honor honor : grants) {
                            // Set.add returns false for ids already announced in this session,
                            // which filters out duplicates from overlapping syncs.
                            if (dispatchedMedalIds.add(honor.getMedalId())) {
                                fresh.add(honor);
                            }
                        }
                        ShareUtils.addGrantInfoAll(context, fresh);
                    }
                    // On failure this stays null, so resultHandler receives what=200 with a null
                    // obj, instead of the response text.
                    responseMessage = response.toString();
                    // Grant-collecting syncs skip the level check; plain syncs trigger it.
                    if (!collectGrants) {
                        checkLevel();
                    }
                    if (listener != null && HttpCache.getMedalCaches()) {
                        listener.syncSuccess("initMedal");
                    }
                } catch (Exception exception) {
                    LogUtil.e(TAG, "sync my medal updates failed", exception);
                    if (listener != null) {
                        listener.syncFail("我的勋章更新失败");
                    }
                } finally {
                    // Runs whether handling succeeded, failed or was abandoned, so the queue
                    // always moves on.
                    if (resultHandler != null && isCurrentMedalUser(token, session)) {
                        Message.obtain(resultHandler, 200, responseMessage).sendToTarget();
                    }
                    runNextMyMedalRequest();
                }
            }
        };
        // The endpoint is the client web site plus "achieve_getMyMedalsUpdate", with medalHandler
        // passed as the reply receiver.
        new UserServiceImpl(context).execute(BikeWebSiteHelper.getInstance()
                .getBikeClientWebSite() + "achieve_getMyMedalsUpdate", params, medalHandler);
    }

    /**
     * Rebuilds the distance list (medal type 1) and the ramp list (type 2) from the capability
     * catalogue, dropping parents with no child levels. Both lists are cleared first, so repeated
     * calls do not duplicate entries.
     */
    private void divideHonorIndexList() {
        List<Honor> capabilityHonorList = getCapabilityHonorList();
        distanceHonorList.clear();
        rampHonorList.clear();
        for (int i = 0; i < capabilityHonorList.size(); i++) {
            if (capabilityHonorList.get(i).getMedalType() == 1) {
                if (capabilityHonorList.get(i).getChildHonorList().size() > 0) {
                    distanceHonorList.add(capabilityHonorList.get(i));
                }
            } else if (capabilityHonorList.get(i).getMedalType() == 2) {
                if (capabilityHonorList.get(i).getChildHonorList().size() > 0) {
                    rampHonorList.add(capabilityHonorList.get(i));
                }
            }
        }
    }

    /**
     * 比较我的勋章和所有勋章，标记已获得的勋章
     */

    private void computeMyMedal(List<Honor> distanceHonorList, List<Honor> rampHonorList,
                                List<Honor> routeHonorList, List<Honor> gameHonorList, List<Honor> achieveHonorList) {
        // Reads the earned list from cache again, so the marks reflect what is on disk rather than
        // what is in memory.
        myHonorList = getMedalListByType("myMedals");
        // Each parent is reset to not earned, then matched by id against earned type-1 medals. A
        // match copies the earned difficulty, record, release time and the icon of the child at
        // that difficulty.
        for (int i = 0; i < distanceHonorList.size(); i++) {
            distanceHonorList.get(i).setHasGet(false);
            for (int j = 0; j < myHonorList.size(); j++) {
                if (myHonorList.get(j).getMedalType() == 1) {
                    if (myHonorList.get(j).getMedalId() == distanceHonorList.get(i).getMedalId()) {
                        distanceHonorList.get(i).setDiffi(myHonorList.get(j).getDiffi());
                        distanceHonorList.get(i).setHasGet(true);
                        distanceHonorList.get(i).setRecordId(myHonorList.get(j).getRecordId());
                        distanceHonorList.get(i).setReleaseTime(myHonorList.get(j).getReleaseTime());
                        ChildHonor childHonor = getChildHonorByMedalId(myHonorList.get(j).getMedalId(), myHonorList.get(j).getDiffi());
                        if (null != childHonor) {
                            distanceHonorList.get(i).setIconNeedShowUrl(childHonor.getIcon());
                        }
                    }
                }
            }
            // Builds "diffi,secondRulePart" pairs joined by "|". Children at diffi 1 with rule
            // "0/50/0" and diffi 2 with rule "0/100/0" give "1,50|2,100". Each ruleRef needs at
            // least two "/"-separated parts.
            String requirement = "";
            List<ChildHonor> list = distanceHonorList.get(i).getChildHonorList();
            for (int k = 0; k < list.size(); k++) {
                String refference = list.get(k).getRuleRef();
                int diffi = list.get(k).getDiffi();
                String[] parts = refference.split("/");
                if (k < list.size() - 1) {
                    requirement += diffi + "," + parts[1] + "|";
                } else if (k == list.size() - 1) {
                    requirement += diffi + "," + parts[1];
                }
            }
            distanceHonorList.get(i).setRequirement(requirement);
        }
        // Same marking as for distance, against earned medals of type 2.
        for (int j = 0; j < rampHonorList.size(); j++) {
            rampHonorList.get(j).setHasGet(false);
            for (int r = 0; r < myHonorList.size(); r++) {
                if (myHonorList.get(r).getMedalType() == 2) {
                    if (myHonorList.get(r).getMedalId() == rampHonorList.get(j).getMedalId()) {
                        rampHonorList.get(j).setDiffi(myHonorList.get(r).getDiffi());
                        rampHonorList.get(j).setHasGet(true);
                        rampHonorList.get(j).setRecordId(myHonorList.get(r).getRecordId());
                        rampHonorList.get(j).setReleaseTime(myHonorList.get(r).getReleaseTime());
                        ChildHonor childHonor = getChildHonorByMedalId(myHonorList.get(r).getMedalId(), myHonorList.get(r).getDiffi());
                        if (null != childHonor) {
                            rampHonorList.get(j).setIconNeedShowUrl(childHonor.getIcon() == null ? "" : childHonor.getIcon());
                        }
                    }
                }
            }
            List<ChildHonor> list = rampHonorList.get(j).getChildHonorList();
            String requirement = "";
            for (int k = 0; k < list.size(); k++) {
                String[] parts = list.get(k).getRuleRef().split("/");
                int diffi = list.get(k).getDiffi();
                if (k < list.size() - 1) {
                    requirement += diffi + "," + parts[1] + "|";
                } else if (k == list.size() - 1) {
                    requirement += diffi + "," + parts[1];
                }
            }
            rampHonorList.get(j).setRequirement(requirement);
        }
        // Route medals (type 100) carry no difficulty levels, so only the earned flag, release
        // time and description are copied.
        for (int h = 0; h < routeHonorList.size(); h++) {
            routeHonorList.get(h).setHasGet(false);
            for (int t = 0; t < myHonorList.size(); t++) {
                if (myHonorList.get(t).getMedalType() == 100) {
                    if (myHonorList.get(t).getMedalId() == routeHonorList.get(h).getMedalId()) {
                        routeHonorList.get(h).setHasGet(true);
                        routeHonorList.get(h).setReleaseTime(myHonorList.get(t).getReleaseTime());
                        routeHonorList.get(h).setReleaseDesc(myHonorList.get(t).getReleaseDesc());
                    }
                }
            }
        }

        // The game list is built from the user's own medals, so every entry matches itself here.
        for (int j = 0; j < gameHonorList.size(); j++) {
            gameHonorList.get(j).setHasGet(false);
            for (int r = 0; r < myHonorList.size(); r++) {
                if (myHonorList.get(r).getMedalType() == 101) {
                    if (myHonorList.get(r).getMedalId() == gameHonorList.get(j).getMedalId()) {
                        gameHonorList.get(j).setHasGet(true);
                        gameHonorList.get(j).setReleaseDesc(myHonorList.get(r).getReleaseDesc());
                        gameHonorList.get(j).setReleaseTime(myHonorList.get(r).getReleaseTime());
                    }
                }
            }
        }

        // Achievement medals are matched against earned medals of type 102.
        for (int j = 0; j < achieveHonorList.size(); j++) {
            achieveHonorList.get(j).setHasGet(false);
            for (int r = 0; r < myHonorList.size(); r++) {
                if (myHonorList.get(r).getMedalType() == 102) {
                    if (myHonorList.get(r).getMedalId() == achieveHonorList.get(j).getMedalId()) {
                        achieveHonorList.get(j).setHasGet(true);
                        achieveHonorList.get(j).setReleaseDesc(myHonorList.get(r).getReleaseDesc());
                        achieveHonorList.get(j).setReleaseTime(myHonorList.get(r).getReleaseTime());
                    }
                }
            }
        }
    }

    /**
     * 依据勋章id和难度确定某个子勋章
     *
     * @param medalId 父勋章ID
     * @param diffi   难度
     */
    public ChildHonor getChildHonorByMedalId(long medalId, int diffi) {
        // Returns the child of the first capability parent with this id whose difficulty equals
        // diffi, or null if there is no such parent or no such level.
        List<Honor> capabilityHonorList = getCapabilityHonorList();
        for (int i = 0; i < capabilityHonorList.size(); i++) {
            Honor item = capabilityHonorList.get(i);
            if (item.getMedalId() == medalId) {
                List<ChildHonor> list = item.getChildHonorList();
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).getDiffi() == diffi) {
                        return list.get(j);
                    }
                }
            }
        }

        return null;
    }

    /**
     * 依据勋章id找到对应勋章
     *
     * @param medalId 勋章ID
     */
    public Honor getHonorByMedalId(int medalId) {
        // The int argument is widened to compare with the medal's id; the first match in
        // getAllMedals order wins.
        List<Honor> allMedals = getAllMedals();
        for (int i = 0; i < allMedals.size(); i++) {
            if (allMedals.get(i).getMedalId() == medalId) {
                return allMedals.get(i);
            }
        }
        return null;
    }

    /**
     * Once non-empty, the memo is returned as it is until a sync or clearCache clears it. If every
     * source is empty, it is rebuilt on each call. The order is capability, game, achieve, route.
     */
    private List<Honor> getAllMedals() {
        if (allMedalList.size() > 0) {
            return allMedalList;
        }
        allMedalList.clear();
        allMedalList.addAll(getCapabilityHonorList());
        allMedalList.addAll(getGameHonorList());
        allMedalList.addAll(getAchieveHonorList());
        allMedalList.addAll(getRouteHonorList());
        return allMedalList;
    }

    /**
     * Recomputes lists and earned flags only when every cache is present; otherwise it does
     * nothing and leaves the success flag unchanged.
     */
    public void initData() {
        boolean medalInitResult = HttpCache.getMedalCaches();
        if (medalInitResult) {
            updateMedal();
            LogUtil.e(TAG, "medalService 能力勋章的个数：" + getCapabilityHonorList().size());
            LogUtil.e(TAG, "medalService 成就勋章的个数：" + getAchieveHonorList().size());
            LogUtil.e(TAG, "medalService 赛事勋章的个数：" + getGameHonorList().size());
            LogUtil.e(TAG, "medalService 线路勋章的个数：" + getRouteHonorList().size());
            LogUtil.e(TAG, "medalService 我的勋章个数：" + getMyHonorList().size());
            ShareUtils.updateMedalSuccess(IBikeApp.getContext(), true);
        }
    }

    /**
     * Rebuilt on every call from type-101 earned medals, and it sets hasGet on those shared Honor
     * objects; callers get the same field instance each time.
     */
    public List<Honor> getGameHonorList() {
        gameHonorList.clear();
        List<Honor> tmpList = getMyHonorList();
        for (int i = 0; i < tmpList.size(); i++) {
            if (tmpList.get(i).getMedalType() == 101) {
                tmpList.get(i).setHasGet(true);
                gameHonorList.add(tmpList.get(i));
            }
        }

        return gameHonorList;
    }

    /**
     * Lazy load: an empty list is reparsed from cache, so an empty catalogue is reparsed on every
     * call.
     */
    public List<Honor> getRouteHonorList() {
        if (routeHonorList == null) {
            routeHonorList = new ArrayList<>();
        }
        if (routeHonorList.size() == 0) {
            routeHonorList = getMedalListByType("route");
        }
        return routeHonorList;
    }

    public List<Honor> getCapabilityHonorList() {
        if (capabilityHonorList == null) {
            capabilityHonorList = new ArrayList<>();
        }
        if (capabilityHonorList.size() == 0) {
            capabilityHonorList = getMedalListByType("capability");
        }
        return capabilityHonorList;
    }

    /**
     * If no capability parent of type 1 has children, the list stays empty and is split again on
     * each call.
     */
    public List<Honor> getDistanceHonorList() {
        if (distanceHonorList == null) {
            distanceHonorList = new ArrayList<>();
        }
        if (distanceHonorList.size() == 0) {
            divideHonorIndexList();
        }
        return distanceHonorList;
    }

    public List<Honor> getRampHonorList() {
        if (rampHonorList == null) {
            rampHonorList = new ArrayList<>();
        }
        if (rampHonorList.size() == 0) {
            divideHonorIndexList();
        }
        return rampHonorList;
    }

    public List<Honor> getAchieveHonorList() {
        if (achieveHonorList == null) {
            achieveHonorList = new ArrayList<>();
        }
        if (achieveHonorList.size() == 0) {
            achieveHonorList = getMedalListByType("achieve");
        }
        return achieveHonorList;
    }

    /**
     * An invalid cache, including one owned by another account, empties the list in place and
     * returns it empty.
     */
    public List<Honor> getMyHonorList() {
        if (!hasMyMedalCache()) {
            myHonorList.clear();
            return myHonorList;
        }
        if (myHonorList == null) {
            myHonorList = new ArrayList<>();
        }
        if (myHonorList.size() == 0) {
            myHonorList = getMedalListByType("myMedals");
        }
        return myHonorList;
    }

    /**
     * Memoised rule list. Distance and ramp children each become a rule with three numbers taken
     * from the ruleRef, the child's id as the level, and its difficulty. Achievement medals with
     * scope "record" become type-102 rules that carry the raw ruleRef.
     */
    public List<MedalRule> getMedalRule() {
        if (medalRuleList.size() > 0) {
            return medalRuleList;
        }
        //首先确保获取的列表里面的数据不为空
        if (distanceHonorList.size() == 0) {
            divideHonorIndexList();
        }
        // Runs a second split only when the ramp list is still empty after the first.
        if (rampHonorList.size() == 0) {
            divideHonorIndexList();
        }
        for (int i = 0; i < distanceHonorList.size(); i++) {
            List<ChildHonor> childList = distanceHonorList.get(i).getChildHonorList();
            for (int j = 0; j < childList.size(); j++) {
                MedalRule medalRule = new MedalRule();
                ChildHonor childHonor = childList.get(j);
                int[] ruleInt = getRuleRefByChildHonor(childHonor);
                medalRule.setFirstParam(ruleInt[0]);
                medalRule.setSecondParam(ruleInt[1]);
                medalRule.setThirdParam(ruleInt[2]);
                medalRule.setType(1);
                // The level holds the child's medal id narrowed to int.
                medalRule.setLevel((int) childHonor.getMedalId());
                medalRule.setDiffi(childHonor.getDiffi());
                medalRuleList.add(medalRule);
            }
        }
        for (int t = 0; t < rampHonorList.size(); t++) {
            List<ChildHonor> childList = rampHonorList.get(t).getChildHonorList();
            for (int r = 0; r < childList.size(); r++) {
                MedalRule medalRule = new MedalRule();
                ChildHonor childHonor = childList.get(r);
                int[] ruleInt = getRuleRefByChildHonor(childHonor);
                medalRule.setFirstParam(ruleInt[0]);
                medalRule.setSecondParam(ruleInt[1]);
                medalRule.setThirdParam(ruleInt[2]);
                medalRule.setType(2);
                medalRule.setLevel((int) childList.get(r).getMedalId());
                medalRule.setDiffi(childList.get(r).getDiffi());
                medalRuleList.add(medalRule);
            }
        }
        List<Honor> achieveHonorList = getAchieveHonorList();
        for (int s = 0; s < achieveHonorList.size(); s++) {
            Honor honor = achieveHonorList.get(s);
            if ("record".equals(honor.getMedalScope())) {
                //只收集范围为"record"的成就勋章规则
                MedalRule medalRule = new MedalRule();
                medalRule.setType(102);
                medalRule.setRuleRef(honor.getRuleRef());
                medalRule.setLevel((int) honor.getMedalId());
                medalRuleList.add(medalRule);
            }
        }
        for (int k = 0; k < medalRuleList.size(); k++) {
            LogUtil.i(TAG, medalRuleList.get(k).toString());
        }
        return medalRuleList;
    }

    /**
     * 根据勋章难度获得勋章个数
     */

    public int getMedalNumByDiffi(int diffi) {
        int index = 0;
        List<Honor> list = getMyHonorList();
        if (list == null) {
            return 0;
        }
        LogUtil.i(TAG, "我的勋章个数:" + list.size());
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getMedalType() < 100) {
                if (list.get(i).getDiffi() >= diffi) {
                    index++;
                }
            }
        }
        return index;
    }

    /**
     * Parses "a/b/c" into three ints: "3/120/5" gives [3, 120, 5]. A null or empty ruleRef gives
     * [0, 0, 0]; fewer than three parts or a non-numeric part throws.
     */
    private static int[] getRuleRefByChildHonor(ChildHonor childHonor) {
        int[] result = new int[3];
        String ruleRef = childHonor.getRuleRef();
        if (ruleRef != null && !ruleRef.isEmpty()) {
            String[] ruleRefArray = ruleRef.split("/");
            result[0] = Integer.valueOf(ruleRefArray[0]);
            result[1] = Integer.valueOf(ruleRefArray[1]);
            result[2] = Integer.valueOf(ruleRefArray[2]);
        }
        return result;
    }

    /**
     * 返回缓存的勋章数据，"我的勋章"缓存不属于当前用户时返回null
     *
     * @param medalType 勋章类型
     */
    public String getMedalJson(String medalType) {
        // Ownership check for earned medals. With cached owner 42 and user 42 the cache is
        // returned; with user 7 the result is null; with a negative cached owner the cache is
        // accepted; with no current user the result is null.
        if ("myMedals".equals(medalType)) {
            long cachedUserId = ShareUtils.getMyMedalCacheAccountId(context);
            User user = new UserServiceImpl(context).getCurrentUser();
            if (user == null || cachedUserId >= 0 && cachedUserId != user.getAccountid()) {
                return null;
            }
        }
        return HttpCache.getMedalsUrlCache(medalType);
    }

    /**
     * Incrementing the session makes queued and in-flight syncs discard their results.
     * isMyMedalLoading is left as it is: an in-flight request still reaches its finally block and
     * drains the now-empty queue, which resets the flag.
     */
    public void clearCache() {
        medalSession++;
        myMedalRequests.clear();
        dispatchedMedalIds.clear();
        User user = new UserServiceImpl(context).getCurrentUser();
        if (user != null) {
            // Resets the current account's update time to 0, so its next sync fetches the full
            // list.
            ShareUtils.saveMyMedalUpdateTimeSecond(context, user.getAccountid(), 0L);
        }
        ShareUtils.updateMedalSuccess(context, false);
        if (myHonorList != null) {
            myHonorList.clear();
        }

        if (distanceHonorList != null) {
            distanceHonorList.clear();
        }

        if (capabilityHonorList != null) {
            capabilityHonorList.clear();
        }

        if (rampHonorList != null) {
            rampHonorList.clear();
        }
        if (routeHonorList != null) {
            routeHonorList.clear();
        }
        if (gameHonorList != null) {
            gameHonorList.clear();
        }
        if (achieveHonorList != null) {
            achieveHonorList.clear();
        }
        if (allMedalList !=null){
            allMedalList.clear();
        }
        medalRuleList.clear();
        // The disk caches are cleared for all five types, including activity, which saveAllMedals
        // never writes.
        String[] array = {"activity", "route", "capability", "achieve", "myMedals"};
        for (int i = 0; i < array.length; i++) {
            HttpCache.clearMealsUrlCache(array[i]);
        }
    }

}
