/*
 * Keeps a local cache of segments for ride matching and checks recorded tracks against it.
 * checkSubSegmentForMatch asks the server for the segment list at most once per
 * SYNC_SEGMENT_MATCH_INTERVAL. callback hands that list to syncSegmentMatch, which deletes cached
 * segments the server no longer lists and queues new or changed ids in needUpdateSegmentIdList.
 * doUpdateSegmentMatch then fetches the queued ids one at a time; each detail reply is saved under
 * "segmentMatchInfo_<id>" and triggers the next fetch, and once the queue is empty syncListener
 * hears syncSuccess. For matching, checkSegmentMatch first narrows candidates by geohash prefixes,
 * then compareTrackWithSegment walks the record for start and end points and counts the segment
 * points the record passed within 150 m. The singleton instance, the queue and the two listener
 * slots are shared by all callers.
 */
package com.mibelix.ibike.service;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.mibelix.ibike.R;
import com.mibelix.ibike.constant.app.Constants;
import com.mibelix.ibike.module.segment.bean.Segment;
import com.mibelix.ibike.network.HttpCache;
import com.mibelix.ibike.network.RequestParameter;
import com.mibelix.ibike.util.GeoLocation;
import com.mibelix.ibike.util.GeoTools;
import com.mibelix.ibike.util.Geohash;
import com.mibelix.ibike.util.LogUtil;
import com.mibelix.ibike.util.ShareUtils;
import com.mibelix.ibike.util.StringUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Single shared instance created through getInstance. It uses the context and handler fields and
 * the getParams and execute calls it inherits from BaseService for its server requests.
 */
public class SegmentMatchService extends BaseService {
    /**
     * Values of the locally stored sync scope setting. isNeedMatch accepts every cached segment
     * for "all" and only private-scope segments for "private", and rejects everything for any
     * other value.
     */
    public static final String SEGMENT_MATCH_SYNC_ALL = "all";
    public static final String SEGMENT_MATCH_SYNC_ONLY_PRIVATE = "private";

    /**
     * Both names are matched against the "func" field of server replies in callback. Prefixed with
     * "segment_", they also form the request names sent by getSegmentForMatch and
     * getSubSegmentsForMatch.
     */
    public static final String FUNC_GET_SEGMENT_INFO_FOR_MATCH = "getSegmentInfoForMatch";
    public static final String FUNC_GET_SUB_SEGMENTS_FOR_MATCH = "getSubSegmentsForMatch";

    /**
     * Minimum gap in milliseconds between two list syncs: 3,600,000 × 24 = 86,400,000, one day,
     * which still fits in int. It is public and not final, so other code can change it at run
     * time.
     */
    public static long SYNC_SEGMENT_MATCH_INTERVAL = 3600000 * 24;
    private static final String TAG = "SegmentMatchService";
    private static SegmentMatchService mInstance = null;


    /**
     * Segment hashes are one character longer than record hashes. A record hash therefore covers a
     * segment hash when the segment hash starts with it, and intersectedSegmentIds relies on this
     * prefix rule.
     */
    public static int GEOHASH_MATCH_SEGMENT_LENGTH = 6;//收藏赛段的hash计算精度
    public static int GEOHASH_MATCH_RECORD_LENGTH = 5;//记录的hash计算精度

    /**
     * Only used to check the first record point: a point with fewer than 9 comma fields makes
     * compareTrackWithSegment return an empty list.
     */
    private final int SegmentTimeIndex=8;

    /**
     * Names the server check of a record against a segment; a successful reply's "ret" is passed
     * to matchListener.matchSuccess.
     */
    public static final String FUNC_CHECK_RECORD_SEGMENT = "checkRecordSegment";

    /**
     * The method lock already serialises callers, so the inner block only repeats the null test.
     * The context of the first call is kept, and contexts passed later are ignored.
     */
    public static synchronized SegmentMatchService getInstance(Context context) {
        if (mInstance == null) {
            synchronized (SegmentMatchService.class) {
                if (mInstance == null) {
                    mInstance = new SegmentMatchService(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Holds the service only weakly, so pending messages do not keep it reachable. Once the
     * service has been collected, messages are dropped without notifying anyone.
     */
    private static class SegmentHandler extends Handler {

        private WeakReference<SegmentMatchService> weakReference;


        private SegmentHandler(SegmentMatchService service) {
            weakReference = new WeakReference<SegmentMatchService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            SegmentMatchService serviceRef = weakReference.get();
            if (null == serviceRef) {
                return;
            }
            // A non-null payload must be a String or the cast throws. A null payload is taken as a
            // network failure and reported only to syncListener, never to matchListener.
            if (msg.obj != null) {
                String str_obj = (String) msg.obj;
                serviceRef.callback(str_obj);
                super.handleMessage(msg);
            }
            //对于网络请求的后期处理
            else {
                if (serviceRef.syncListener != null) {
                    serviceRef.syncListener.syncFail(serviceRef.context.getResources().getString(R.string.net_connect_error));
                }
            }
        }
    }

    /**
     * Private, so instances come only from getInstance; the handler assigned here forwards each
     * message payload to callback.
     */
    private SegmentMatchService(Context context) {
        super();
        this.context = context;
        handler = new SegmentHandler(this);
    }

    /**
     * Every reply must carry "status" and "func". If either is missing, or a later field read
     * fails, the JSONException is logged by the catch below and no listener is called. An "ok"
     * detail reply is saved and then doUpdateSegmentMatch fetches the next queued id. An "ok" list
     * reply starts the diff in syncSegmentMatch, and an "ok" check reply passes "ret" to
     * matchListener.
     */
    private void callback(String result) {
        com.mibelix.ibike.util.LogUtil.d(TAG, "callback " +result);
        if (StringUtil.isEmpty(result))
            return;
        try {
            JSONObject j = new JSONObject(result);
            String status = j.getString("status");
            String func = j.getString("func");

            if ("ok".equals(status)) {
                if (FUNC_GET_SEGMENT_INFO_FOR_MATCH.equals(func)) {
                    JSONObject jsonObject = j.getJSONObject("segment");
                    SegmentMatch segmentMatch = JSON.parseObject(jsonObject.toString(), SegmentMatch.class);

                    saveSegmentMatch(segmentMatch);
                    // Runs whether or not saveSegmentMatch stored the segment, so an out-of-scope
                    // segment does not stall the queue. A failed detail reply reaches the else
                    // branch instead and leaves the remaining ids unfetched.
                    doUpdateSegmentMatch();
                } else if (FUNC_GET_SUB_SEGMENTS_FOR_MATCH.equals(func)) {
                    JSONArray jsonObject = j.getJSONArray("segments");
                    List<SegmentMatch> segmentMatchList = JSON.parseArray(jsonObject.toString(), SegmentMatch.class);

                    syncSegmentMatch(segmentMatchList);
                } else if (FUNC_CHECK_RECORD_SEGMENT.equals(func)) {
                    int checkResult = j.getInt("ret");
                    if (matchListener != null) matchListener.matchSuccess(checkResult);
                }
            } else {
                // Any non-ok reply, including a failed record check, also reaches syncListener if
                // one is set. If a failed check reply lacks "errorMessage", getString throws and
                // neither listener is told.
                if (FUNC_CHECK_RECORD_SEGMENT.equals(func)) {
                    String errorMessage = j.getString("errorMessage");
                    if (matchListener != null) matchListener.matchFail(errorMessage);
                }
                if (syncListener != null) {
                    syncListener.syncFail("网络出错了！");
                }
            }
        } catch (Exception e) {
            com.mibelix.ibike.util.LogUtil.e(TAG, "SegmentHandler Exception:", e);
        }
    }

    public void setMatchListener(SegmentMatchListener listener) {
        this.matchListener = listener;
    }

    /**
     * Reads the scope setting on every call, so changing the setting changes which cached segments
     * the getters return without touching the cache itself.
     */
    private boolean isNeedMatch(SegmentMatch match) {
        String seg_syncScope = ShareUtils.getSegmentMatchSyncScope(context);

        if (seg_syncScope.equals(SEGMENT_MATCH_SYNC_ALL)) {
            return true;
        } else if (seg_syncScope.equals(SEGMENT_MATCH_SYNC_ONLY_PRIVATE)) {
            if (match.getScope() == Segment.SegmentScopePrivate)
                return true;
            else return false;
        }
        return false;
    }

    /**
     * Segments rejected by isNeedMatch are not written, and any copy already cached under the same
     * key stays as it was. The geohashes are computed here once, at segment precision, and stored
     * inside the match as a comma-joined string. createGeohashSegmentIdsMap can then read them
     * later without reparsing the track.
     */
    private void saveSegmentMatch(SegmentMatch match) {
        if (isNeedMatch(match)) {
            if (!StringUtil.isEmpty(match.getTrack())) {
                //计算 赛段轨迹的geohashs
                HashSet<String> geohashSet = getGeohashFromTrack(match.getTrack(), match.getCodingType(), GEOHASH_MATCH_SEGMENT_LENGTH);
                match.setGeohashes(hashSetToString(geohashSet));
            }
            String json = match.toJsonString();
            HttpCache.saveSegmentMatchCache(json, "segmentMatchInfo_" + match.getSegmentId());
        }
    }

    /**
     * The key list is logged before and after the delete. getAllSegmentMatchMaps treats those keys
     * as bare segment ids, while the cache calls use the "segmentMatchInfo_" prefix.
     */
    public void removeSegmentMatch(String segmentId) {
        LogUtil.e(TAG, "当前要删除的id为:" + segmentId + "删除前的id列表:" + String.join(",", HttpCache.getSegmentMatchKey()));
        HttpCache.clearSegmentMatchCache("segmentMatchInfo_" + segmentId);
        LogUtil.e(TAG, "删除后的的id:" + String.join(",", HttpCache.getSegmentMatchKey()));
    }

    /**
     * Reads one cached segment directly, without the scope filter that getAllSegmentMatchMaps
     * applies. checkTrackMatchSegment treats a null result as no match.
     */
    public SegmentMatch getSegmentMatch(long segmentId) {
        String json = HttpCache.getSegmentMatchCache("segmentMatchInfo_" + segmentId);
        SegmentMatch segmentMatch = SegmentMatch.fromJsonString(json);
        return segmentMatch;
    }

    /**
     * 通过segment的code 获取到赛段
     */
    public SegmentMatch getSegmentMatchFromSegmentCode(long code) {
        // Linear scan over the scope-filtered segments that returns the first whose refRouteBookId
        // equals code, or null. The list comes from HashMap values, so if two segments share a
        // refRouteBookId, which one is returned is not fixed.
        List<SegmentMatch> allSegment = getAllSegmentMatches();
        for (SegmentMatch segmentMatch : allSegment) {
            if (segmentMatch.getRefRouteBookId() == code) {
                return segmentMatch;
            }
        }
        return null;
    }

    /**
     * Rebuilds the map from the cache on every call, parsing each stored JSON again. Keys must be
     * numeric, since Long.parseLong throws NumberFormatException otherwise. Segments outside the
     * current scope setting are left out.
     */
    public Map<Long, SegmentMatch> getAllSegmentMatchMaps() {
        Map<Long, SegmentMatch> list_segments = new HashMap<Long, SegmentMatch>();
        List<String> segmentMatchKeys = HttpCache.getSegmentMatchKey();
        if (segmentMatchKeys != null) {
            for (String segmentId : segmentMatchKeys) {
                String json = HttpCache.getSegmentMatchCache("segmentMatchInfo_" + segmentId);
                SegmentMatch segmentMatch = SegmentMatch.fromJsonString(json);
                if (isNeedMatch(segmentMatch)) {
                    list_segments.put(Long.parseLong(segmentId), segmentMatch);
                }
            }
        }
        return list_segments;
    }

    public List<SegmentMatch> getAllSegmentMatches() {
        // Copies the values of a fresh map, so the order follows HashMap iteration rather than the
        // cache key order.
        List<SegmentMatch> list_segments = new ArrayList<>(getAllSegmentMatchMaps().values());
        return list_segments;
    }

    /**
     * Each row is {refRouteBookId, segmentId} for one scope-filtered segment. The row count equals
     * the number of segments that pass isNeedMatch, and an empty cache gives a zero-length array.
     */
    public long[][] getSegmentIdArray() {
        List<SegmentMatch> segmentMatchList = getAllSegmentMatches();
        long[][] features = new long[segmentMatchList.size()][2];
        for (int i = 0; i < segmentMatchList.size(); i++) {
            SegmentMatch segmentMatch = segmentMatchList.get(i);
            features[i] = new long[]{segmentMatch.getRefRouteBookId(), segmentMatch.getSegmentId()};
        }
        return features;
    }

    /**
     * Diffs the server list against the scope-filtered cache by segmentId. Server entries that
     * share a segmentId overwrite each other, and the last one wins. Cached segments outside the
     * current scope are not in the local map, so they are neither deleted nor refetched here.
     */
    public void syncSegmentMatch(List<SegmentMatch> serverSegmentList) {
        Map<Long, SegmentMatch> localSegmentMap = getAllSegmentMatchMaps();

        //两个map的Key 是segmentId
        Set<Long> localIds = localSegmentMap.keySet();
        Map<Long, SegmentMatch> serverSegmentMap = new HashMap<Long, SegmentMatch>();
        for (SegmentMatch segmentMatch : serverSegmentList) {
            serverSegmentMap.put(segmentMatch.getSegmentId(), segmentMatch);
        }
        Set<Long> serverIds = serverSegmentMap.keySet();

        // The copies for added and removed ids must be made before retainAll below. retainAll
        // shrinks localIds, and localIds is the key set view of localSegmentMap, so it also drops
        // those entries from the map.
        Set<Long> _serverIds = new HashSet<Long>();
        _serverIds.addAll(serverIds);
        _serverIds.removeAll(localIds);
        Set<Long> addedIds = _serverIds;//新增的赛段id

        Set<Long> _localIds = new HashSet<Long>();
        _localIds.addAll(localIds);
        _localIds.removeAll(serverIds);
        Set<Long> removedIds = _localIds;//删除的赛段id

        Set<Long> intersection = localIds;
        intersection.retainAll(serverIds);
        Set<Long> intersectionIds = intersection;//共同的id

        // A shared id is refetched when its refRouteBookId changed or the server's
        // routebookUpdateTime is newer. With the same route book, local time 100 and server time
        // 120 queue the id, while 120 against 120 skips it.
        Set<Long> updatedIds = new HashSet<Long>();
        for (Long id : intersectionIds) {
            SegmentMatch serverSegment = serverSegmentMap.get(id);
            SegmentMatch localSegment = localSegmentMap.get(id);
            if (serverSegment.getRefRouteBookId() == localSegment.getRefRouteBookId()) {
                if (localSegment.getRoutebookUpdateTime() >= serverSegment.getRoutebookUpdateTime()) {
                    continue;
                }
            }
            updatedIds.add(id);
        }

        //删除本地赛段
        for (long segmentId : removedIds) {
            removeSegmentMatch(segmentId + "");
        }
        //更新的赛段id内容
        updatedIds.addAll(addedIds);
        // Replaces the shared queue, so any ids left from an earlier run are dropped;
        // totalUpdateIds keeps the queue size at the start.
        needUpdateSegmentIdList = new ArrayList<>(updatedIds);
        totalUpdateIds = needUpdateSegmentIdList.size();
        // Starts the chain: each detail reply in callback calls doUpdateSegmentMatch again until
        // the queue is empty.
        doUpdateSegmentMatch();
    }

    /**
     * Queue of segment ids still to fetch, shared by syncSegmentMatch and
     * getOneSegmentMatchForSave. Either call replaces it, abandoning any ids a running sync had
     * not reached.
     */
    List<Long> needUpdateSegmentIdList;
    int totalUpdateIds;

    /**
     * Sends the request for the head of the queue and then removes that id, so the next call finds
     * the following id at index 0. With an empty queue it reports syncSuccess(true, 0), the size
     * being zero in that branch, and logs the cached keys. Both happen only when a syncListener is
     * set.
     */
    private void doUpdateSegmentMatch() {
        if (needUpdateSegmentIdList.size() == 0) {
            if (syncListener != null) {
                syncListener.syncSuccess(true, needUpdateSegmentIdList.size());
                StringBuilder segs = new StringBuilder();

                for (String key : HttpCache.getSegmentMatchKey()
                ) {
                    if (segs.length() != 0) segs.append(",");
                    segs.append(key);
                }
                LogUtil.e(TAG, "segmentIds:" + segs.toString());
            }
            return;
        }
        long segmentId = needUpdateSegmentIdList.get(0);
        getSegmentForMatch(segmentId);
        needUpdateSegmentIdList.remove(0);
    }

    /**
     * Stores the listener for this and later replies, replacing any earlier one. The comparison is
     * strict, so a gap exactly equal to the interval does not sync yet. The log shows the minutes
     * left: a last sync 23 hours ago gives (86,400,000 − 82,800,000) / 60,000 = 60.
     */
    public void checkSubSegmentForMatch(SegmentMatchSyncListener listener) {
        this.syncListener = listener;
        long lastSyncTime = ShareUtils.getSegmentMatchLastSyncTime(context);
        long currentTime = System.currentTimeMillis();
        long TIME_ONE_DAY = SYNC_SEGMENT_MATCH_INTERVAL;
        long diff = currentTime - lastSyncTime;
        com.mibelix.ibike.util.LogUtil.e(TAG, "收藏赛段距上次刷新" + ((TIME_ONE_DAY - diff) / 60000) + "分");

        // The time is saved before the request is sent, so a sync whose requests fail is not
        // retried until the next interval has passed. When no sync is due, the listener gets
        // syncSuccess(false, -1).
        if (diff > TIME_ONE_DAY) {
            ShareUtils.saveSegmentMatchLastSyncTime(context, currentTime);
            getSubSegmentsForMatch();
            if (syncListener != null) {
                syncListener.syncBegin();
            }
        } else {
            if (syncListener != null) {
                syncListener.syncSuccess(false, -1);
            }
        }

    }

    /**
     * Sends the given text as feedback through the "bk_sendFeedback_v2" request, prefixed with a
     * fixed label.
     */
    private void sendToServer(String s) {
        List<RequestParameter> parameters = getParams();
        parameters.add(new RequestParameter("feedback", "测试SegmentMatch存储:" + s));
        execute("bk_sendFeedback_v2", parameters, false, false);
    }

    /**
     * Fetches and stores a single segment through the same queue and reply path as a full sync.
     * When the queue empties, whichever syncListener is current gets syncSuccess.
     */
    public void getOneSegmentMatchForSave(long segmentId) {
        needUpdateSegmentIdList = new ArrayList<>();
        needUpdateSegmentIdList.add(segmentId);
        totalUpdateIds = needUpdateSegmentIdList.size();
        doUpdateSegmentMatch();
    }

    private void getSubSegmentsForMatch() {
        List<RequestParameter> parameters = getParams();
        // The list request always asks for private scope, whatever the local setting; isNeedMatch
        // is applied again when each segment is saved.
        parameters.add(new RequestParameter("scope", SEGMENT_MATCH_SYNC_ONLY_PRIVATE));
        execute("segment_" + FUNC_GET_SUB_SEGMENTS_FOR_MATCH, parameters, false, false);
    }

    private void getSegmentForMatch(long segmentId) {
        List<RequestParameter> parameters = getParams();
        // The reply carries func getSegmentInfoForMatch and is handled by callback.
        parameters.add(new RequestParameter("segmentId", segmentId + ""));
        execute("segment_" + FUNC_GET_SEGMENT_INFO_FOR_MATCH, parameters, false, false);
    }

    /**
     * 生成赛段 geohash - segmentId 的映射关系key为geohash  valued为segmentId1,segmentId2  segment之间去","分割
     */
    public HashMap<String, String> createGeohashSegmentIdsMap() {
        // Inverts the per-segment geohash sets into a map from geohash to comma-joined ids, adding
        // ids in the order segments are visited. If segments 11 and then 12 both cover the same
        // hash, its value becomes "11,12". Only segments that pass the current scope setting are
        // indexed.
        HashMap<String, String> result = new HashMap<>();
        List<SegmentMatch> segmentMatches = getAllSegmentMatches();
        for (SegmentMatch sm : segmentMatches) {
            for (String geohash : sm.getGeohashHashSet()) {
                if (result.containsKey(geohash)) {
                    String segments = result.get(geohash);
                    segments = segments + "," + sm.getSegmentId();
                    result.put(geohash, segments);
                } else {
                    result.put(geohash, sm.getSegmentId() + "");
                }
            }
        }
        return result;
    }

    public HashSet<String> intersectedSegmentIds(List<String> recordGeohash, Map<String, String> geohashSegmentIds) {
        // Compares every record hash with every index key, so the cost grows with their product. A
        // 5-character record hash picks up each 6-character key that begins with those 5
        // characters, together with all ids listed for that key. The set removes ids found through
        // several keys.
        HashSet<String> result = new HashSet<>();
        //记录的geohash是短的 赛段的geohash是长的。
        //判断长的赛段geohash是否以短的记录geohash开头，前缀匹配就通过检测。
        for (String shortGeo : recordGeohash) {
            for (String longGeo : geohashSegmentIds.keySet()) {
                if (longGeo.startsWith(shortGeo)) {
                    String segmentIds = geohashSegmentIds.get(longGeo);
                    for (String segmentId : segmentIds.split(",")) {
                        result.add(segmentId);
                    }
                }
            }
        }
        return result;
    }

    public List<String> checkSegmentMatchScope(String track, String codingType) {
        // Coarse first pass: the record is hashed at record precision and compared by prefix. A
        // segment becomes a candidate if any of its hashes starts with one of the record's hashes,
        // whether or not the record follows its course.
        List<String> currentGeohashList = getGeohashListFromTrack(track, codingType, GEOHASH_MATCH_RECORD_LENGTH);
        HashMap<String, String> geohashSegmentIdsMaps = createGeohashSegmentIdsMap();
        HashSet<String> intersectedSegmentIds = intersectedSegmentIds(currentGeohashList, geohashSegmentIdsMaps);
        if (Constants.isDebug) {
            for (String segId : intersectedSegmentIds) {
                com.mibelix.ibike.util.LogUtil.e(TAG, "intersect " + segId);
            }
        }
        // Ids are returned as strings in set order, without any defined sort.
        return new ArrayList<>(intersectedSegmentIds);
    }

    public boolean checkTrackMatchSegment(String track, long segmentId) {
        // Any exception thrown while comparing, such as from a malformed point, makes the result
        // false rather than propagating.
        SegmentMatch segmentMatch = getSegmentMatch(segmentId);
        if (segmentMatch == null) return false;

        List<RecordSegmentInfo> infos = new ArrayList<>();
        try {
            infos = compareTrackWithSegment(track, segmentMatch);
        } catch (Exception e) {
            com.mibelix.ibike.util.LogUtil.e(TAG, e.getCause() + "," + e.getMessage());
            return false;
        }


        // Every returned info already has a start and an end, so the ratio alone decides: matched
        // points over total segment points. With 40 points, 30 matched gives 0.75 and passes,
        // while 29 gives 0.725 and is only logged. The first passing attempt is enough.
        for (RecordSegmentInfo info : infos) {
            double matchPercent = (double) info.matchTrackNumbers / info.totalSegmentTrackNumbers;

            if (info.startNO >= 0 && info.endNO > 0 && matchPercent >= 0.75) {
                return true;

            } else
            {
                com.mibelix.ibike.util.LogUtil.e(TAG, "segmentId:"+segmentId+ " total:"+info.totalSegmentTrackNumbers+" match:"+info.matchTrackNumbers+",startNo:"+info.startNO+",endNo:"+info.endNO);
                com.mibelix.ibike.util.LogUtil.e(TAG, "request recordSegment fail totalDuration:"+info.totalDuration+",startTimeStamp:" +info.startTimeStamp+" total:"+info.totalSegmentTrackNumbers+" match:"+info.matchTrackNumbers+",startNo:"+info.startNO+",endNo:"+info.endNO);
            }

        }

        return false;
    }

    public String checkSegmentMatch(String track) {
        // Record points are always read as GCJ-02 here, while segment points keep their own coding
        // type.
        List<String> scopeMatchSegmentId = checkSegmentMatchScope(track, "GCJ-02");
        List<String> resultIds = new ArrayList<>();

        for (String s : scopeMatchSegmentId) {
            boolean trackMatchSegment = checkTrackMatchSegment(track, Long.parseLong(s));
            if (trackMatchSegment) {
                resultIds.add(s);
            }
        }
        // Joins matched ids with commas in candidate order, and no match gives an empty string.
        // The log line rereads each segment from the cache to show its name.
        String segmentIds = "";
        for (String _id : resultIds) {
            segmentIds = segmentIds + (segmentIds.isEmpty() ? "" : ",") + _id;
            com.mibelix.ibike.util.LogUtil.e(TAG, "scopeMatchSegmentId " + _id + " " + getSegmentMatch(Long.parseLong(_id)).getSegmentName());
        }
        return segmentIds;
    }

    /**
     * 轨迹数据的格式 ==  track field seperate by , @track point seperate by ;
     */

    public List<RecordSegmentInfo> compareTrackWithSegment(String track, SegmentMatch segmentMatch) {
        // Walks the record once as a state machine. It first looks for a start point near the
        // segment start, heading roughly along the segment, then for an end near the segment end
        // after a plausible distance. Each start found opens a RecordSegmentInfo in tempSegments,
        // keyed by its record index, so one record can yield several attempts. A second pass then
        // counts the segment points passed within 150 m, for attempts that have both ends.
        int startIndex = -1;
        String[] trackArray = track.split(";");
        String[] segmentArray = segmentMatch.getTrack().split(";");
        // Segment point count, passed into each RecordSegmentInfo as its total.
        int segmentTracks = segmentArray.length;

        // Computed from consecutive segment points. The end window below uses this value, while
        // the abandon test further down uses the stored getSegmentDistance().
        double segmentDistance = computeDistanceOfTracks(segmentArray, 0, segmentArray.length - 1);
        com.mibelix.ibike.util.LogUtil.e(TAG, "segmentDistance:" + segmentMatch.getSegmentDistance() + ",computedSegmentDistance" + segmentDistance);
        // Candidate points found while ready to start or end, mapping record index to rounded
        // distance in metres from the segment start or end. The map is cleared whenever a
        // candidate is chosen or abandoned.
        Map<Integer, Integer> startIndexDistanceMap = new HashMap<>();
        Map<Integer, RecordSegmentInfo> tempSegments = new HashMap<Integer, RecordSegmentInfo>();
        //当前赛段的起点位置和终点位置的角度
        GeoLocation _segStartLocation = GeoLocation.pasingTrackToLocation(segmentArray[0].split(","), segmentMatch.getCodingType());
        GeoLocation _segEndLocation = GeoLocation.pasingTrackToLocation(segmentArray[segmentArray.length - 1].split(","), segmentMatch.getCodingType());
        double segmentTrackStartDegree = getTrackStartDegree(segmentArray, segmentMatch.getCodingType());
        double segmentTrackEndDegree = getTrackEndDegree(segmentArray, segmentMatch.getCodingType());
        double _subD = _segEndLocation.distanceTo(_segStartLocation);
        //赛段是否首尾相连
        boolean isLoop = false;
        // A segment counts as a loop when its end lies under 150 m from its start and its start
        // and end headings differ by at most 120°, with wrap-around. For example, headings 10° and
        // 300° differ by 290, and 360 − 290 = 70 qualifies. In a loop, each chosen end immediately
        // becomes the next start.
        double endDegreeToStartDegree = Math.abs(segmentTrackStartDegree - segmentTrackEndDegree);
        if (_subD < 150 && (endDegreeToStartDegree <= 120.0 || (360.0 - endDegreeToStartDegree) <= 120.0)) {
            isLoop = true;
        }
        //当前记录的点的坐标
        GeoLocation currentLocation = null;
        GeoLocation previousLocation = null;
        String[] trackFields = trackArray[0].split(",");
        // Only the first record point's field count is checked here.
        if (SegmentTimeIndex > trackFields.length - 1) {
            com.mibelix.ibike.util.LogUtil.e(TAG, "computer segment need track field more than 9,but only " + trackFields.length);
            return new ArrayList<>();
        }

        double totalDistance = 0;
        boolean isInSegment = false;
        boolean isReadyToStart = false;
        boolean isReadyToEnd = false;
        for (int i = 0; i < trackArray.length; i++) {
            String currentTrack = trackArray[i];
            String[] currentTrackInfo = currentTrack.split(",");

            currentLocation = GeoLocation.pasingTrackToLocation(currentTrackInfo, "GCJ-02");
            // Points that fail to parse or sit at 0,0 are skipped entirely and do not replace
            // previousLocation.
            if (currentLocation == null || (currentLocation.getLatitude() == 0.0 && currentLocation.getLongitude() == 0.0)) {
                continue;
            }
            // The first usable point is its own predecessor, so its step is 0 m and it is skipped
            // unless it is also the last point.
            if (previousLocation == null) {
                previousLocation = currentLocation;
            }
            boolean isLastPoint = false;
            if (i == (trackArray.length - 1)) {
                isLastPoint = true;
            }
            double duration_track_distance = currentLocation.distanceTo(previousLocation);
            // Steps under 3 m are skipped, except on the last point, and previousLocation stays
            // put. Slow movement therefore adds up until it covers 3 m from the last kept point.
            if (duration_track_distance < 3 && !isLastPoint) {
                continue;
            }
            // Field index 7 holds the point time in seconds, which is stored in milliseconds; an
            // empty field counts as 0.
            String trackStrTime = currentTrackInfo[7];
            int trackTime = Integer.valueOf(trackStrTime.isEmpty()? 0: Integer.parseInt(trackStrTime));
            currentLocation.setTime(trackTime * 1000);
            //如果找到确定的起点之后
            if (isInSegment) {
                // Only the distance travelled since the current start is summed, and it is reset
                // to 0 at each new start.
                totalDistance += duration_track_distance;
                RecordSegmentInfo recordSegmentInfo = tempSegments.get(startIndex);
                GeoLocation endLocation = _segEndLocation;
                double subD = currentLocation.distanceTo(endLocation);
                //已经找到起点之后 寻找终点的过程
                if (isReadyToEnd) {
                    //终点准备后，一旦距终点超过150米、小于30米或者是最后一个点，则不再寻找，开始选取之前最合适的终点
                    if (subD > 150 || isLastPoint || subD < 30) {
                        // Picks the candidate closest to the segment end. Candidates are only
                        // stored within 150 m, so the 1000 cap never rules one out. The point that
                        // triggers the choice is not itself a candidate: approaching at 120, 80
                        // and then 25 m picks the 80 m point.
                        Iterator iterator = startIndexDistanceMap.entrySet().iterator();

                        int choosedIndex = -1;
                        int min = 1000;
                        while (iterator.hasNext()) {
                            Map.Entry<Integer, Integer> nextEntry = (Map.Entry) iterator.next();
                            int pointNumber = nextEntry.getKey();
                            int subDistance = nextEntry.getValue();

                            if (subDistance < min) {
                                min = subDistance;
                                choosedIndex = pointNumber;
                            }
                        }
                        if (choosedIndex > -1) {
                            recordSegmentInfo.endNO = choosedIndex;
                            // The end time is read again from the chosen record point, and
                            // totalDuration is its difference from the start in whole seconds.
                            // totalDistance is the sum up to the current point, which may lie past
                            // the chosen end.
                            String[] trackEnd = trackArray[recordSegmentInfo.endNO].split(",");
                            String trackTime_end = trackEnd[7];
                            int trackTimeNumber_end = Integer.valueOf(trackTime_end.isEmpty()? 0: Integer.parseInt(trackTime_end));
                            recordSegmentInfo.endTimeStamp = trackTimeNumber_end * 1000;
                            recordSegmentInfo.totalDuration= (long) ((recordSegmentInfo.endTimeStamp-recordSegmentInfo.startTimeStamp)/1000.0);
                            recordSegmentInfo.totalDistance = totalDistance;
                            tempSegments.put(startIndex, recordSegmentInfo);
                        }
                        // Clearing here keeps end candidates out of the next start search, which
                        // uses the same map.
                        startIndexDistanceMap.clear();
                        isReadyToEnd = false;
                        // In a loop, the chosen end opens the next attempt at once, with a fresh
                        // info and a zero distance; otherwise the search for a new start resumes.
                        if (isLoop && choosedIndex > -1) {
                            //首尾相连赛段 在终点确定后，既刚开始了下一段赛段。
                            startIndex = choosedIndex;
                            String[] trackTime_end = trackArray[startIndex].split(",");
                            int trackTime_end1 =Integer.valueOf(trackTime_end[7].isEmpty()? 0: Integer.parseInt(trackTime_end[7]));

                            long startTimeStamp =trackTime_end1*1000;

                            RecordSegmentInfo recordSegmentInfo1 = new RecordSegmentInfo(startIndex, startTimeStamp, segmentTracks);
                            tempSegments.put(startIndex, recordSegmentInfo1);
                            isReadyToStart = false;
                            isInSegment = true;
                            totalDistance = 0.0;


                        } else {
                            isInSegment = false;
                        }
                    } else {
                        // Still between 30 and 150 m from the end and not the last point, so this
                        // point is a further end candidate.
                        startIndexDistanceMap.put(i, (int) Math.round(subD));
                    }
                } else {
                    //已经找到起点之后 寻找终点的过程.距离终点<=150米就开始找
                    if (subD <= 150) {
                        //1得到行进方向，与赛段终点角度比较差值。
                        double trackDegree = GeoTools.GetDegree(previousLocation.getLatitude(), previousLocation.getLongitude(),
                                currentLocation.getLatitude(), currentLocation.getLongitude());
                        double headingDiff = Math.abs(segmentTrackEndDegree - trackDegree);
                        // Heading tolerance is 85° with wrap-around. Example: end heading 5° and
                        // travel 355° → headingDiff 350, 360 − 350 = 10 → accepted.
                        if (headingDiff <= 85 || (360.0 - headingDiff) <= 85) {
                            //角度合格，接着比较距离 排除一些假赛段
                            //计算从起点到现在已经跑的累计距离
                            double trackDistance = computeDistanceOfTracks(trackArray, startIndex, i);
                            //当已跑距离大于赛段的85%且小于赛段的150%
                            if (trackDistance >= segmentDistance * 0.85 && trackDistance <= (segmentDistance * 1.5)) {
                                // Ready to end only when the distance run since the start, summed
                                // over all record points between, is 85–150 % of the computed
                                // segment length. For a 2000 m segment that is 1700–3000 m.
                                startIndexDistanceMap.put(i, (int) Math.round(subD));
                                isReadyToEnd = true;
                            }

                            // Beyond 1.5 times the stored segment distance, the attempt is given
                            // up without setting an end here. A loop instead treats this point as
                            // a start candidate.
                            if (trackDistance > segmentMatch.getSegmentDistance() * 1.5) {
                                startIndexDistanceMap.clear();
                                isReadyToEnd = false;
                                //首尾相连时 终点附近的点变多了
                                if (isLoop) {
                                    startIndexDistanceMap.put(i, (int) Math.round(subD));
                                    isReadyToStart = true;
                                }
                                isInSegment = false;
                            }
                        }
                    }
                    //如果直接到达最后一个点，以该点为终点
                    if (isReadyToEnd) {
                        // If readiness to end was reached on the record's last point itself, that
                        // point becomes the end directly, since no later point could trigger a
                        // candidate choice.
                        if (isLastPoint) {
                            recordSegmentInfo.endNO = i;
                            String[] _trackTime = trackArray[recordSegmentInfo.endNO].split(",");
                            recordSegmentInfo.endTimeStamp = Integer.valueOf(_trackTime[7].isEmpty()? 0: Integer.parseInt(_trackTime[7])) * 1000;
                            recordSegmentInfo.totalDuration= (long) ((recordSegmentInfo.endTimeStamp-recordSegmentInfo.startTimeStamp)/1000.0);
                            recordSegmentInfo.totalDistance = totalDistance;
                            tempSegments.put(startIndex, recordSegmentInfo);
                        }
                    }

                }

            }


            //不在首尾相连的赛段中时，寻找起点

            if (!(isInSegment && isLoop)) {

                // The start search runs unless a loop attempt is open, so in a non-loop segment a
                // later pass by the start can still restart the attempt.
                double subD = currentLocation.distanceTo(_segStartLocation);
                // While ready to start, points within 150 m keep adding candidates, and the choice
                // is made at the first point more than 150 m from the segment start.
                if (isReadyToStart) {
                    //离开起点150米后，从候选点中取距起点最近的点作为起点
                    if (subD > 150) {
                        Iterator<Map.Entry<Integer, Integer>> iterator = startIndexDistanceMap.entrySet().iterator();
                        int choosedIndex = -1;
                        double min = 1000;
                        //比较当前点和startIndex时间是否小于180s
                        if (isInSegment && startIndex>=0) {

                            // When an attempt is already open and the current point is within 180
                            // s of its start, a new candidate must beat the current start's own
                            // distance to the segment start, raised to at least 50 m. If the
                            // current start is 70 m off, a 60 m candidate replaces it but an 80 m
                            // one alone would not. If it is 20 m off, min becomes 50, so a 40 m
                            // candidate still replaces it.
                            String[] trackstart = trackArray[startIndex].split(",");
                            String trackstartTime = trackstart[7];

                            GeoLocation startLoc = GeoLocation.pasingTrackToLocation(trackstart, "GCJ-02");
                            startLoc.setTime(Integer.valueOf(trackstartTime.isEmpty()?0 : Integer.parseInt(trackstartTime)) * 1000);
                            long timeDiff = (currentLocation.getTime() - startLoc.getTime()) / 1000;
                            if (timeDiff < 180) {
                                //与起点的距离和赛段的理论起点距离比较，已最小的为准
                                min = startLoc.distanceTo(_segStartLocation);
                                if (min < 50) {
                                    min = 50;
                                }
                            }
                        }

                        while (iterator.hasNext()) {
                            Map.Entry<Integer, Integer> nextEntry = iterator.next();
                            int startNO = nextEntry.getKey();
                            int subDistance = nextEntry.getValue();
                            if (subDistance < min) {
                                min = subDistance;
                                choosedIndex = startNO;
                            }
                        }
                        // The chosen point opens a new attempt keyed by its index. An older info
                        // under another start index stays in tempSegments and is still evaluated
                        // in the second pass.
                        if (choosedIndex > -1) {
                            String[] track1 = trackArray[choosedIndex].split(",");
                            String choosedTime = track1[7];
                            int trackTimeNumber = Integer.valueOf(choosedTime.isEmpty()?0 : Integer.parseInt(choosedTime));
                            RecordSegmentInfo recordSegmentInfo = new RecordSegmentInfo(choosedIndex, trackTimeNumber * 1000, segmentTracks);
                            tempSegments.put(choosedIndex, recordSegmentInfo);
                            startIndexDistanceMap.clear();
                            startIndex = choosedIndex;
                            isInSegment = true;
                            totalDistance = 0.0;
                        } else {
                            startIndexDistanceMap.clear();
                            // No candidate was chosen: an open attempt, if any, continues, and the
                            // log notes the case where no start has been found yet.
                            if (startIndex < 0) {
                                com.mibelix.ibike.util.LogUtil.e(TAG, "NO IS -1!!!! CANNOT start");
                            }
                        }
                        isReadyToStart = false;
                    } else {
                        startIndexDistanceMap.put(i, (int) Math.round(subD));
                    }
                } else {
                    // New start candidates must be within 150 m of the segment start, or within 50
                    // m while a non-loop attempt is open. The heading must also match the
                    // segment's first step within 85°, with the same wrap-around as for the end.
                    if ((!isInSegment && subD <= 150) || (isInSegment && subD <= 50)) {

                        //1得到行进方向，与赛段起点角度比较差值。
                        double trackDegree = GeoTools.GetDegree(previousLocation.getLatitude(), previousLocation.getLongitude(),
                                currentLocation.getLatitude(), currentLocation.getLongitude());
                        double headingDiff = Math.abs(segmentTrackStartDegree - trackDegree);
                        if (headingDiff <= 85 || (360.0 - headingDiff) <= 85) {
                            startIndexDistanceMap.put(i, (int) Math.round(subD));
                            isReadyToStart = true;
                        }
                    }

                }
            }

            // Updated only for points that passed the filters above, so each step distance is
            // measured from the last kept point.
            previousLocation = currentLocation;
        }
        ArrayList<RecordSegmentInfo> segmentArr = new ArrayList<>(tempSegments.values());
        List<RecordSegmentInfo> computeSegments = new ArrayList<RecordSegmentInfo>();
        for (Iterator<RecordSegmentInfo> iterator = segmentArr.iterator(); iterator.hasNext(); ) {
            RecordSegmentInfo item = iterator.next();
            //当起点和终点同时存在时，才比较匹配的点
            if (item.startNO >= 0 && item.endNO > 0) {
                // Second pass for attempts with both a start and an end. restP maps each segment
                // point index from 1 upward to the segment length walked up to that point, and a
                // point leaves restP once the record passes within 150 m of it.
                double totalMatchDistance = 0.0;
                int startNO = item.startNO;
                int endNO = item.endNO;
                GeoLocation trackPreviousLocation = GeoLocation.pasingTrackToLocation(trackArray[startNO].split(","), "GCJ-02");

                //指定初始位置和剩下的位置，集合保存剩下的所有距离
                LinkedHashMap<Integer, Double> restP = new LinkedHashMap<>();


                previousLocation = GeoLocation.pasingTrackToLocation(segmentArray[0].split(","), segmentMatch.getCodingType());
                double totalSegmentDistance = 0.0;
                // Index 0 is never put in restP, so the segment start always counts as matched and
                // realMatchNumber is at least 1.
                for (int j = 1; j < segmentArray.length; j++) {
                    GeoLocation _currentLocation = GeoLocation.pasingTrackToLocation(segmentArray[j].split(","), segmentMatch.getCodingType());
                    double subD = _currentLocation.distanceTo(previousLocation);
                    totalSegmentDistance += subD;
                    restP.put(j, totalSegmentDistance);
                    previousLocation = _currentLocation;
                }
                // Scales the record distance up when the attempt is shorter than the segment. A
                // 2000 m segment over 1800 m recorded gives 1.11, while 2200 m recorded would give
                // 0.91, which is raised to 1.
                double percent = totalSegmentDistance / item.totalDistance;
                if(percent<1){
                    percent =1;
                }

                List<Integer> removeKey = new ArrayList<>();
                // Look-ahead window of 3 % of the segment length, at least 500 m: a 10 km segment
                // gets 500 m and a 30 km segment 900 m.
                double judgableDistance = totalSegmentDistance*0.03;
                if(judgableDistance<500)
                    judgableDistance =500;
                // Walks the record points from just after the start up to the end; invalid ones
                // are skipped without moving trackPreviousLocation.
                for (int j = startNO + 1; j <= endNO; j++) {
                    String[] trackValue = trackArray[j].split(",");
                    currentLocation = GeoLocation.pasingTrackToLocation(trackValue, "GCJ-02");
                    if (currentLocation == null || (currentLocation.getLatitude() == 0.0 && currentLocation.getLongitude() == 0.0)) {
                        continue;
                    }
                    // Each step length is scaled by percent and summed, so the walked record
                    // distance can be compared with the segment distances in restP.
                    double currentTrackDistance = currentLocation.distanceTo(trackPreviousLocation);
                    //当前的记录进行percentage的提升处理
                    

                    totalMatchDistance += currentTrackDistance* percent;


                    //对轨迹点需要匹配
                    for (Integer key : restP.keySet()) {
                        //俩点的距离如果小于150米，视为匹配点，至于计算的点在赛段中的距离，不参于计算。
                        GeoLocation segPointLocation = GeoLocation.pasingTrackToLocation(segmentArray[key].split(","), segmentMatch.getCodingType());
                        // Remaining segment points are tested in index order, which the
                        // LinkedHashMap keeps. The scan stops after the first point whose segment
                        // distance runs more than the window ahead of the scaled record distance,
                        // and that point is still tested. With a 500 m window and 1200 m walked,
                        // points up to the first one beyond 1700 m are checked.
                        double distance = currentLocation.distanceTo(segPointLocation);
                        if (distance <= 150) {
                            removeKey.add(key);
                        }
                        double tempD = restP.get(key) - totalMatchDistance;
                        if (tempD > judgableDistance) {
                            break;
                        }
                    }

                    // Removal waits until the scan ends, since removing from restP while iterating
                    // its key set would throw ConcurrentModificationException.
                    for (int key : removeKey) {
                        restP.remove(key);
                    }
                    removeKey.clear();


                    trackPreviousLocation = currentLocation;
                }

                //匹配上的赛段点数
                int realMatchNumber = segmentArray.length - restP.size();
                // totalDistance is replaced here by the scaled matched distance, and
                // matchTrackNumbers becomes the count that checkTrackMatchSegment divides by the
                // segment total.
                if (realMatchNumber > 0) {
                    item.matchTrackNumbers = realMatchNumber;
                    item.totalDistance = totalMatchDistance;
                    computeSegments.add(item);

                    LogUtil.e(TAG, "-----start:" + startNO + ",end:" + endNO + ",matchNumber:" + item.matchTrackNumbers + ",totalNumber:" + item.totalSegmentTrackNumbers + ",totalDistance:" + (int) item.totalDistance);
                }
            }
        }

        return computeSegments;
    }

    /**
     * Heading of the segment's first step, from point 0 to the first later point with different
     * coordinates, so repeated start points do not give a zero-length step. Fewer than 2 points,
     * or all points identical, give 0.
     */
    private double getTrackStartDegree(String[] trackArray, String codingType) {
        if (trackArray.length < 2) {
            return 0;
        }
        GeoLocation _segStartLocation = GeoLocation.pasingTrackToLocation(trackArray[0].split(","), codingType);
        for (int i = 1; i < trackArray.length; i++) {
            GeoLocation _segEndLocation = GeoLocation.pasingTrackToLocation(trackArray[i].split(","), codingType);
            if (_segEndLocation.getLatitude() == _segStartLocation.getLatitude() &&
                    _segEndLocation.getLongitude() == _segStartLocation.getLongitude()) {
                continue;
            }
            double currentDegree = GeoTools.GetDegree(_segStartLocation.getLatitude(), _segStartLocation.getLongitude(), _segEndLocation.getLatitude(), _segEndLocation.getLongitude());
            return currentDegree;
        }
        return 0;
    }

    /**
     * Same as getTrackStartDegree but for the end: the heading from the last earlier point with
     * different coordinates to the final point.
     */
    private double getTrackEndDegree(String[] trackArray, String codingType) {
        if (trackArray.length < 2) {
            return 0;
        }
        GeoLocation _segEndLocation = GeoLocation.pasingTrackToLocation(trackArray[trackArray.length - 1].split(","), codingType);
        for (int i = trackArray.length - 2; i >= 0; i--) {
            GeoLocation _segEndLocation_Back = GeoLocation.pasingTrackToLocation(trackArray[i].split(","), codingType);
            if (_segEndLocation_Back.getLatitude() == _segEndLocation.getLatitude() &&
                    _segEndLocation_Back.getLongitude() == _segEndLocation.getLongitude()) {
                continue;
            }
            double currentDegree = GeoTools.GetDegree(_segEndLocation_Back.getLatitude(), _segEndLocation_Back.getLongitude(), _segEndLocation.getLatitude(), _segEndLocation.getLongitude());
            return currentDegree;
        }
        return 0;
    }

    /**
     * Sums consecutive pair distances from startIndex to endIndex inclusive, so 2 to 5 adds pairs
     * (2,3), (3,4) and (4,5). An empty or reversed range, or an endIndex past the array end, gives
     * 0.
     */
    private double computeDistanceOfTracks(String[] trackArray, int startIndex, int endIndex) {
        double distance = 0;
        if (endIndex <= startIndex) return 0;
        if (trackArray.length < endIndex + 1) return 0;

        for (int i = startIndex + 1; i <= endIndex; i++) {
            String startPoint = trackArray[i - 1];
            String endPoint = trackArray[i];
            distance += computeDistanceOfTrack(startPoint, endPoint);
        }
        return distance;
    }

    /**
     * Reads the first two fields as latitude and longitude, with no coordinate type conversion. A
     * pair with any zero coordinate counts as 0 m, and a parse error is logged and also counts as
     * 0 m.
     */
    private double computeDistanceOfTrack(String start, String end) {
        double distance = 0;
        try {
            String startPoint = start;
            String endPoint = end;
            String[] startPointArray = startPoint.split(",");
            String[] endPointArray = endPoint.split(",");
            double startLatitude = Double.parseDouble(startPointArray[0]);
            double startLongitude = Double.parseDouble(startPointArray[1]);
            double endLatitude = Double.parseDouble(endPointArray[0]);
            double endLongitude = Double.parseDouble(endPointArray[1]);
            if (startLatitude == 0 || startLongitude == 0 || endLatitude == 0 || endLongitude == 0) {
                return 0;
            } else {
                distance = GeoTools.GetDistanceDouble(startLatitude, startLongitude, endLatitude, endLongitude);
            }
        } catch (Exception e) {
            com.mibelix.ibike.util.LogUtil.e(TAG, "computeDistanceOfTrack error" + e.getMessage());

        }
        return distance;
    }

    /**
     * Splits a comma-joined string into a set; empty input gives an empty set.
     */
    public static HashSet<String> stringToHashSet(String source) {
        HashSet<String> result = new HashSet<>();
        if (!StringUtil.isEmpty(source)) {
            String[] sourceArr = source.split(",");
            for (String str : sourceArr) {
                result.add(str);
            }
        }
        return result;
    }

    /**
     * Joins with commas and drops the trailing one, so an empty set gives an empty string. The
     * order follows set iteration.
     */
    public static String hashSetToString(HashSet<String> set) {
        StringBuffer sb = new StringBuffer();
        for (String string : set) {
            sb.append(string + ",");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

    /**
     * List copy of the hash set, in no defined order.
     */
    public static List<String> getGeohashListFromTrack(String trackString, String codingType, int geohashLength) {
        HashSet<String> geohashSet = getGeohashFromTrack(trackString, codingType, geohashLength);
        return new ArrayList<>(geohashSet);
    }

    //把赛道信息转成hash值。
    public static HashSet<String> getGeohashFromTrack(String trackString, String codingType, int geohashLength) {
        // Points that fail to parse, or lie at 0,0, -1,-1 or 1,1, are left out. Duplicate hashes
        // collapse in the set, so the result holds one entry per distinct hash.
        String[] trackPoints = trackString.split(";");
        HashSet<String> geoHasHSets = new HashSet<>();
        for (int i = 0; i < trackPoints.length; i++) {
            String trackPoint = trackPoints[i];
            String[] param = trackPoint.split(",");
            GeoLocation loc = GeoLocation.pasingTrackToLocation(param, codingType);
            if (loc == null || (loc.getLatitude() == 0.0 && loc.getLongitude() == 0.0)
                    || (loc.getLatitude() == -1.0 && loc.getLongitude() == -1.0)
                    || (loc.getLatitude() == 1.0 && loc.getLongitude() == 1.0)
                    )
                continue;
            String geoHash = Geohash.encodeWithNumber(loc.getLatitude(), loc.getLongitude(), geohashLength);
            if (!geoHasHSets.contains(geoHash)) {
                geoHasHSets.add(geoHash);
            }
        }
        return geoHasHSets;
    }

    /**
     * Asks the server to check a record against a segment; the reply reaches matchListener through
     * callback.
     */
    public void matchSegment(long recordId, long segmentId) {
        List<RequestParameter> reqs = getParams();
        reqs.add(new RequestParameter("recordId", recordId + ""));
        reqs.add(new RequestParameter("segmentId", segmentId + ""));
        execute("segment_" + FUNC_CHECK_RECORD_SEGMENT, reqs, false, false);
    }

    /**
     * Single listener slots: syncListener is set only by checkSubSegmentForMatch and matchListener
     * only by setMatchListener, and each new call replaces the previous listener.
     */
    private SegmentMatchSyncListener syncListener;
    private SegmentMatchListener matchListener;
}
