/*
 * Loads the medal catalogue and the rider's own medals as JSON, parses them into Honor lists held
 * in static fields, and answers lookups over those lists. The catalogue string comes from the
 * in-memory field, then HttpCache, then the bundled asset file. getParentMedalList parses it once
 * into parentHonorList. divideHonorIndexList then sorts those honors by medal type into per-type
 * lists and collects each distance and ramp honor's first rule value into sorted category lists.
 * getMedalRule flattens distance, ramp and record-scoped achievement entries into MedalRule
 * objects, and clearData() empties the lists it resets so they are rebuilt from fresh JSON.
 */
package com.mibelix.ibike.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.mibelix.ibike.module.honor.bean.Honor;
import com.mibelix.ibike.module.honor.bean.MedalRule;
import com.mibelix.ibike.module.honor.medal.bean.ChildHonor;
import com.mibelix.ibike.module.stream.record.bean.Record;
import com.mibelix.ibike.network.HttpCache;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MedalUtils {

    private static final String TAG = "MedalUtils";

    /**
     * Raw JSON for the catalogue and for the rider's medals; null means not loaded yet, and each
     * getter then asks HttpCache.
     */
    private static String allMedalCache;
    private static String myMedalCache;

    /**
     * Parsed catalogue; an empty list counts as not parsed, so a catalogue that yields no medals
     * is re-read on every call.
     */
    private static List<Honor> parentHonorList = new ArrayList<Honor>();
    /**
     * Parsed rider medals, filled lazily by getMyMedalList on the same empty-means-unloaded rule.
     */
    private static List<Honor> myHonorList = new ArrayList<Honor>();
    /**
     * First ruleRef value of each distance honor, kept ascending; rebuilt together with
     * distanceHonorList.
     */
    private static List<Integer> distanceCategotyList = new ArrayList<Integer>();
    private static List<Honor> distanceHonorList = new ArrayList<Honor>();
    /**
     * First ruleRef value of each ramp honor, kept ascending; rebuilt together with rampHonorList.
     */
    private static List<Integer> rampCategotyList = new ArrayList<Integer>();
    private static List<Honor> rampHonorList = new ArrayList<Honor>();
    private static List<Honor> routeHonorList = new ArrayList<Honor>();
    private static List<Honor> gameHonorList = new ArrayList<Honor>();
    private static List<Honor> achieveHonorList = new ArrayList<Honor>();

    /**
     * Built once by getMedalRule; later calls return this same list until clearData() empties it.
     */
    private static List<MedalRule> medalRuleList = new ArrayList<MedalRule>();

    /**
     * @param context
     * @return 从静态常量中 or 缓存文件中都没获取到,才去读assets文件夹下的json数据
     */
    private static String getAllMedalJson(Context context) {
        // The lookup order is memory field, then HTTP cache, then the asset below.
        if(allMedalCache == null){
            allMedalCache = HttpCache.getMedalsUrlCache("allMedals");
        }
        if (allMedalCache == null) {
            // Reaching here means no cached catalogue exists, so the check_allmedals preferences
            // are emptied before the asset fallback is read.
            SharedPreferences sp = context.getApplicationContext().getSharedPreferences("check_allmedals", Context.MODE_PRIVATE);
            sp.edit().clear().apply();
            allMedalCache = getExtraAllMedalJson(context);
            LogUtil.i(TAG, "\u6587\u4ef6\u7ba1\u7406\u4e2d\u5e76\u6ca1\u6709\u8be5\u6587\u4ef6,\u5219\u4eceassests\u4e2d\u53d6\u5230\u7684\u5b57\u7b26\u4e32=" + allMedalCache);
        }
        return allMedalCache;
    }

    /**
     * Unlike the catalogue there is no asset fallback, so this returns null when neither the field
     * nor HttpCache holds the rider's medals.
     */
    private static String getMyMedalJson() {
        if(myMedalCache == null){
            myMedalCache = HttpCache.getMedalsUrlCache("myMedals");
        }
        return myMedalCache;
    }

    /**
     * 从assests文件夹中获取所有json勋章数据
     *
     * @param context
     */
    public static String getExtraAllMedalJson(Context context) {
        // Lines are joined without their line breaks, which JSON parsing tolerates because
        // newlines are only whitespace between tokens.
        StringBuffer sb = new StringBuffer();
        // try-with-resources closes isr, which releases the asset stream that the BufferedReader
        // reads through.
        try (InputStreamReader isr = new InputStreamReader(context.getResources().getAssets().open("all_medals.json"))) {
            BufferedReader br = new BufferedReader(isr);
            String str = "";
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any read failure yields null, which getAllMedalJson stores and getParentMedalList
            // treats as no catalogue.
            return null;
        }
        return sb.toString();
    }


    /**
     * parentHonorList通过allMedalJson字符串解析而成
     */

    private static List<Honor> getParentMedalList(Context context) {

        // A non-empty list means it is already parsed, and the shared static list itself is
        // returned to callers.
        if (parentHonorList.size() > 0) {
            return parentHonorList;
        } else {
            String allMedalsJson = getAllMedalJson(context);
            LogUtil.i(TAG, "allMedalsJson=" + allMedalsJson);
            // With no JSON the still-empty list is returned, so the next call tries to load again.
            if (allMedalsJson == null) {
                return parentHonorList;
            }
            try {
                JSONObject totalObj = new JSONObject(allMedalsJson);
                String status = totalObj.getString("status");
                String func = totalObj.getString("func");
                // Only a response with status ok and func getMedals is parsed; anything else
                // leaves the list empty and a later call retries.
                if ("ok".equals(status) && "getMedals".equals(func)) {
                    JSONArray jsonArray = totalObj.getJSONArray("medals");
                    parentHonorList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        parentHonorList.add(Honor.jsonToHonor(jsonObj));
                    }
                    return parentHonorList;
                }
            } catch (JSONException e) {
                // A JSON error partway through keeps the honors added before it, and because the
                // list is then non-empty it is not parsed again.
                e.printStackTrace();
            }
        }
        return parentHonorList;
    }

    /**
     * myHonorList通过myMedalJson字符串解析而成
     */
    private static List<Honor> getMyMedalList() {

        // Same caching rule as the catalogue: a non-empty list is returned as-is.
        if (myHonorList.size() > 0) {
            return myHonorList;
        } else {
            String myMedalJson = getMyMedalJson();
            LogUtil.i(TAG, "myMedalJson=" + myMedalJson);
            if (myMedalJson == null) {
                return myHonorList;
            }
            try {
                JSONObject totalObj = new JSONObject(myMedalJson);
                String status = totalObj.getString("status");
                String func = totalObj.getString("func");
                // Parsed only when status is ok and func is getMyMedals; the list is still empty
                // on entering this branch, so no clear() is done first.
                if ("ok".equals(status) && "getMyMedals".equals(func)) {
                    JSONArray jsonArray = totalObj.getJSONArray("medals");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        myHonorList.add(Honor.jsonToHonor(jsonObj));
                    }
                    return myHonorList;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return myHonorList;
    }

    /**
     * 获取MyHonorList
     *
     * @return
     */
    public static List<Honor> getMyHonorList() {
        // Returns the lazily parsed, shared list of the rider's medals.
        return getMyMedalList();
    }

    /**
     * 把勋章按类型分类,分别装入对应的List中
     *
     * @param context
     */
    private static void divideHonorIndexList(Context context) {
        // Every call empties and refills the per-type lists, so repeated calls do not duplicate
        // entries.
        List<Honor> allHonorList = getParentMedalList(context);
        distanceCategotyList.clear();
        distanceHonorList.clear();
        rampCategotyList.clear();
        rampHonorList.clear();
        routeHonorList.clear();
        gameHonorList.clear();
        achieveHonorList.clear();
        for (int i = 0; i < allHonorList.size(); i++) {
            Honor honor = allHonorList.get(i);
            if (honor.getMedalType() == MedalType.TYPE_DISTANCE) {
                // Distance honors without children are skipped, because their category value is
                // read from the first child's ruleRef.
                if (honor.getChildHonorList().size() > 0) {
                    // Example: a first child with ruleRef "50/10/3" adds 50 to
                    // distanceCategotyList.
                    int[] ruleRef = getRuleRefByChildHonor(honor.getChildHonorList().get(0));
                    distanceCategotyList.add(ruleRef[0]);
                    // Sorting after each add keeps the category list ascending, while
                    // distanceHonorList keeps catalogue order, so their indexes need not line up.
                    Collections.sort(distanceCategotyList);
                    distanceHonorList.add(honor);
                }
            } else if (honor.getMedalType() == MedalType.TYPE_RAMP) {
                // Ramp honors follow the same rule as distance: skipped without children, category
                // taken from the first child's ruleRef.
                if (honor.getChildHonorList().size() > 0) {
                    int[] ruleRef = getRuleRefByChildHonor(honor.getChildHonorList().get(0));
                    rampCategotyList.add(ruleRef[0]);
                    Collections.sort(rampCategotyList);
                    rampHonorList.add(honor);
                }
            } else if (honor.getMedalType() == MedalType.TYPE_ROUTE) {
                routeHonorList.add(honor);
            } else if (honor.getMedalType() == MedalType.TYPE_GAME) {
                gameHonorList.add(honor);
            } else if (honor.getMedalType() == MedalType.TYPE_ACHIEVE) {
                achieveHonorList.add(honor);
            }
        }
    }

    /**
     * parentHonorList按类型分入各个list List<Honor>
     */
    private static void getAllTypeHonorList(Context context) {
        divideHonorIndexList(context);
    }

    public static List<Honor> getDistanceHonorList(Context context) {
        // An empty distanceHonorList triggers a rebuild of all type lists.
        if (distanceHonorList.size() == 0) {
            getAllTypeHonorList(context);
        }
        return distanceHonorList;
    }

    public static List<Honor> getRampHonorList(Context context) {
        // Like the other per-type getters, the rebuild is keyed on distanceHonorList being empty;
        // divideHonorIndexList then fills every type list in one pass.
        if (distanceHonorList.size() == 0) {
            getAllTypeHonorList(context);
        }
        return rampHonorList;
    }

    public static List<Honor> getRouteHonorList(Context context) {
        if (distanceHonorList.size() == 0) {
            getAllTypeHonorList(context);
        }
        return routeHonorList;
    }

    public static List<Honor> getGameHonorList(Context context) {
        if (distanceHonorList.size() == 0) {
            getAllTypeHonorList(context);
        }
        return gameHonorList;
    }

    public static List<Honor> getAchieveHonorList(Context context) {
        if (distanceHonorList.size() == 0) {
            getAllTypeHonorList(context);
        }
        return achieveHonorList;
    }

    /**
     * 解析childHonor的ruleRef(以"/"分隔的三个整数)
     *
     * @param childHonor
     * @return
     */
    private static int[] getRuleRefByChildHonor(ChildHonor childHonor) {
        // The array starts zero-filled, so a null or empty ruleRef yields {0, 0, 0}.
        int[] intArray = new int[3];
        String ruleRef = childHonor.getRuleRef();
        if (ruleRef != null && !ruleRef.isEmpty()) {
            // Example: "5/20/3" gives {5, 20, 3}; fewer than three parts throws
            // ArrayIndexOutOfBoundsException and non-numeric text throws NumberFormatException.
            String[] split = ruleRef.split("/");
            intArray[0] = Integer.valueOf(split[0]);
            intArray[1] = Integer.valueOf(split[1]);
            intArray[2] = Integer.valueOf(split[2]);
        }
        return intArray;
    }

    /**
     * 获取距离类勋章第一个数据集
     *
     * @param context
     * @return
     */
    public static List<Integer> getDistanceCategoryList(Context context) {

        // Filled lazily from the catalogue; returns the shared sorted list.
        if (distanceCategotyList.size() == 0) {
            divideHonorIndexList(context);
        }
        return distanceCategotyList;
    }

    public static List<MedalRule> getMedalRule(Context context) {
        // Once built, the list is returned as-is. Rules are only appended here; clearData() empties it.
        if (medalRuleList.size() > 0) {
            return medalRuleList;
        }
        // Either empty category list triggers a rebuild; if the catalogue has no ramp honors the
        // ramp check finds it empty and rebuilds a second time.
        if (distanceCategotyList.size() == 0) {
            divideHonorIndexList(context);
        }
        if (rampCategotyList.size() == 0) {
            divideHonorIndexList(context);
        }
        /**距离类*/
        for (int i = 0; i < distanceHonorList.size(); i++) {
            List<ChildHonor> childHonorList = distanceHonorList.get(i).getChildHonorList();
            // Each child level becomes one MedalRule: the three ruleRef numbers become the first,
            // second and third params, the child's medalId the level, and its diffi is copied.
            for (int j = 0; j < childHonorList.size(); j++) {
                MedalRule medalRule = new MedalRule();
                ChildHonor childHonor = childHonorList.get(j);
                int[] ruleRef = getRuleRefByChildHonor(childHonor);
                medalRule.setFirstParam(ruleRef[0]);
                medalRule.setSecondParam(ruleRef[1]);
                medalRule.setThirdParam(ruleRef[2]);
                // Rule types share the MedalType values.
                medalRule.setType(MedalType.TYPE_DISTANCE);
                // medalId is a long and is narrowed to int for the level.
                medalRule.setLevel((int) childHonor.getMedalId());
                medalRule.setDiffi(childHonor.getDiffi());
                medalRuleList.add(medalRule);
            }

        }
        /**累计类*/
        for (int i = 0; i < rampHonorList.size(); i++) {
            List<ChildHonor> childHonorList = rampHonorList.get(i).getChildHonorList();
            // Ramp children are turned into rules exactly as the distance ones above, with type
            // TYPE_RAMP.
            for (int j = 0; j < childHonorList.size(); j++) {
                MedalRule medalRule = new MedalRule();
                ChildHonor childHonor = childHonorList.get(j);
                int[] ruleRef = getRuleRefByChildHonor(childHonor);
                medalRule.setFirstParam(ruleRef[0]);
                medalRule.setSecondParam(ruleRef[1]);
                medalRule.setThirdParam(ruleRef[2]);
                medalRule.setType(MedalType.TYPE_RAMP);
                medalRule.setLevel((int) childHonorList.get(j).getMedalId());
                medalRule.setDiffi(childHonorList.get(j).getDiffi());
                medalRuleList.add(medalRule);

            }
        }
        /**
         *成就类
         * */
        for (int i = 0; i < achieveHonorList.size(); i++) {
            Honor honor = achieveHonorList.get(i);
            // Only record-scoped achievement honors get a rule, and it carries the honor's raw
            // ruleRef string instead of parsed params.
            if (MedalScopeType.SCOPE_RECORD.equals(honor.getMedalScope())) {
                MedalRule achieveMedalRule = new MedalRule();
                achieveMedalRule.setType(MedalType.TYPE_ACHIEVE);
                achieveMedalRule.setRuleRef(honor.getRuleRef());
                achieveMedalRule.setLevel((int) honor.getMedalId());
                medalRuleList.add(achieveMedalRule);
            }
        }
        // Logs each rule; on the first build this includes all rules just added.
        for (int i = 0; i < medalRuleList.size(); i++) {
            LogUtil.i(TAG, medalRuleList.get(i).toString());
        }
        return medalRuleList;

    }

    /**
     * 获取累计类勋章第一个数据集
     *
     * @param context
     * @return
     */
    public static List<Integer> getRampCategoryList(Context context) {
        if (rampCategotyList.size() == 0) {
            divideHonorIndexList(context);
        }
        return rampCategotyList;
    }

    /**
     * 获取父勋章List数量(总数)
     *
     * @param context
     * @return
     */
    public int getParentMedalNum(Context context) {
        // An instance method, unlike the rest; the count comes from the parsed catalogue, which is
        // loaded on first use.
        if (parentHonorList.size() > 0) {
            return parentHonorList.size();
        } else {
            return getParentMedalList(context).size();
        }
    }

    /**
     * 获取勋章牌子的ChildHonorList
     *
     * @param type        MedalUtils.MedalType.TYPE_DISTANCE or MedalUtils.MedalType.TYPE_RAMP
     * @param firstRule
     * @param context
     * @return
     */
    private static List<ChildHonor> getChildHonorListByCategory(int type, int firstRule, Context context) {
        // Scans the whole catalogue and picks the first honor of the given type whose first
        // child's ruleRef starts with firstRule.
        List<Honor> parentMedalList = getParentMedalList(context);
        // Stays empty when no honor matches, so callers loop zero times.
        List<ChildHonor> childHonorList = new ArrayList<ChildHonor>();
        for (int i = 0; i < parentMedalList.size(); i++) {
            Honor honor = parentMedalList.get(i);
            if (honor.getMedalType() == type) {
                if (honor.getChildHonorList().size() > 0) {
                    int[] ruleRef = getRuleRefByChildHonor(honor.getChildHonorList().get(0));
                    if (ruleRef[0] == firstRule) {
                        // The matched honor's getChildHonorList() result is returned and the scan
                        // stops at this first match.
                        childHonorList = honor.getChildHonorList();
                        break;
                    }
                }
            }
        }
        return childHonorList;
    }

    /**
     * 根据勋章Id获取childHonor
     *
     * @param medalId
     * @param diffi
     * @param context
     * @return
     */
    public static ChildHonor getChildHonorByMedalId(long medalId, int diffi, Context context) {
        // Finds a parent honor by medalId, then its first child with the requested diffi; if that
        // parent has no such child, later parents with the same id are still searched, and null is
        // returned when nothing matches.
        List<Honor> parentMedalList = getParentMedalList(context);

        for (int i = 0; i < parentMedalList.size(); i++) {
            Honor honor = parentMedalList.get(i);
            if (honor.getMedalId() == medalId) {
                // 获取childHonorList
                List<ChildHonor> childHonorList = honor.getChildHonorList();
                for (int j = 0; j < childHonorList.size(); j++) {
                    if (childHonorList.get(j).getDiffi() == diffi) {
                        return childHonorList.get(j);
                    }
                }
            }
        }
        return null;
    }

    /**
     * 根据勋章ID获取勋章Honor对象
     *
     * @param medalId
     * @param context
     * @return
     */
    public static Honor getHonorByMedalId(int medalId, Context context) {
        // This local shadows the static field but holds the same cached catalogue that
        // getParentMedalList returns.
        List<Honor> parentHonorList = getParentMedalList(context);
        for (Honor honor : parentHonorList) {
            // The int argument is widened to long to compare with the honor's id; the first match
            // wins and null means none.
            if (honor.getMedalId() == medalId) {
                return honor;
            }
        }
        return null;
    }

    /**
     * 获取勋章二级规则值的有序List
     *
     * @param type
     * @param firstRule
     * @param context
     * @return
     */
    public static List<Integer> getSecondListByCategory(int type, int firstRule, Context context) {
        // Collects the second ruleRef value of each child in the matched category, sorted
        // ascending with duplicates kept; e.g. children "50/10/1" and "50/5/2" give [5, 10].
        List<Integer> secondList = new ArrayList<Integer>();
        List<ChildHonor> childHonorListByCategory = getChildHonorListByCategory(type, firstRule, context);
        for (int j = 0; j < childHonorListByCategory.size(); j++) {
            ChildHonor childHonor = childHonorListByCategory.get(j);
            int[] ruleRef = getRuleRefByChildHonor(childHonor);
            secondList.add(ruleRef[1]);
        }
        Collections.sort(secondList);
        return secondList;
    }

    /**
     * 获取二级规则值所对应的第三个规则值
     *
     * @param type
     * @param firstRule
     * @param context
     * @return
     */
    public static int getThirdValueByCategory(int type, int firstRule, int secondRule, Context context) {
        int thirdRule = 0;
        List<ChildHonor> childHonorListByCategory = getChildHonorListByCategory(type, firstRule, context);
        // The last matching child wins when several share secondRule; 0 is returned when none
        // match or no category is found.
        for (int j = 0; j < childHonorListByCategory.size(); j++) {
            ChildHonor childHonor = childHonorListByCategory.get(j);
            int[] ruleRef = getRuleRefByChildHonor(childHonor);
            if (ruleRef[1] == secondRule) {
                thirdRule = ruleRef[2];
            }
        }
        return thirdRule;
    }


    /**
     * 根据一级和二级规则获得勋章medalId,diffi
     *
     * @param type
     * @param firstRule
     * @param secondRule
     * @param context
     * @return
     */
    public static String getMedalIdByCategoryAndSecondRule(int type, int firstRule, int secondRule, Context context) {
        List<ChildHonor> childHonorListByCategory = getChildHonorListByCategory(type, firstRule, context);
        for (int j = 0; j < childHonorListByCategory.size(); j++) {
            ChildHonor childHonor = childHonorListByCategory.get(j);
            int[] ruleRef = getRuleRefByChildHonor(childHonor);
            // The category was chosen by its first child only, so each child's first value is
            // checked again here.
            if (ruleRef[0] == firstRule && ruleRef[1] == secondRule) {
                long medalId = childHonorListByCategory.get(j).getMedalId();
                int diffi = childHonor.getDiffi();
                // The result is "medalId,diffi", for example "1203,2"; an empty string means no
                // child matched both rules.
                return medalId + "," + diffi;
            }
        }
        return "";
    }

    /**
     * 根据具体数值找到对应的档位临界值
     *
     * @param value
     * @param list
     * @return
     */
    public static int getIndexOfList(double value, List<Integer> list) {
        // Returns the threshold value, not its position, of the band that holds value, and needs
        // an ascending list. With [10, 50, 100]: 60 lies in 50 <= v < 100 and gives 50, 150 gives
        // 100, and 5 is below all thresholds and gives 0.
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1 && value >= list.get(i) && value < list.get(i + 1)) {
                index = list.get(i);
            } else if (i == list.size() - 1 && value >= list.get(i)) {
                index = list.get(i);
            }
        }
        return index;
    }

    /**
     * 获取难度不低于diffi的骑行历程勋章个数
     *
     * @param diffi
     * @return
     */
    public static int getMedalNumByDiffi(int diffi) {
        // Counts over the lazily loaded rider medals; an empty list gives 0.
        return getMedalNumByDiffi(getMyMedalList(), diffi);
    }

    /** The same count over a given list of the rider's medals. */
    public static int getMedalNumByDiffi(List<Honor> myMedalList, int diffi) {
        int medalNum = 0;
        LogUtil.i(TAG, "\u6211\u7684\u52cb\u7ae0\u4e2a\u6570:" + myMedalList.size());
        for (int i = 0; i < myMedalList.size(); i++) {
            // Of the MedalType constants only TYPE_ONE, TYPE_DISTANCE and TYPE_RAMP are below 100,
            // so route, game and achievement medals are not counted.
            if (myMedalList.get(i).getMedalType() < 100 && myMedalList.get(i).getDiffi() >= diffi) {
                medalNum++;
            }
        }
        return medalNum;
    }


    /**
     * 根据diffi返回固定的测试勋章个数
     *
     * @param diffi
     * @return
     */
    public static int getMedalNumByDiffiTest(int diffi) {
        // Fixed answers that ignore all medal data: 1 for diffi 0, 3 for diffi 3, 4 for diffi 4,
        // and 0 for any other value.
        if (diffi == 0) {
            return 1;
        } else if (diffi == 1) {
            return 0;
        } else if (diffi == 2) {
            return 0;
        } else if (diffi == 3) {
            return 3;
        } else if (diffi == 4) {
            return 4;
        } else {
            return 0;
        }
    }

    /**
     * 获取最高档的勋章个数,返回"个数,最高档"
     *
     * @return
     */
    public static String getMaxDiffi() {
        // Two passes over all medal types: the first finds the highest diffi starting from 0, the
        // second counts medals at that diffi. Diffis [1, 3, 3] give "2,3"; an empty list gives
        // "0,0".
        int num = 0;
        List<Honor> myMedalList = getMyMedalList();
        int diffi = 0;
        for (int i = 0; i < myMedalList.size(); i++) {
            if (myMedalList.get(i).getDiffi() >= diffi) {
                diffi = myMedalList.get(i).getDiffi();
            }
        }
        for (int i = 0; i < myMedalList.size(); i++) {
            if (myMedalList.get(i).getDiffi() == diffi) {
                num++;
            }
        }
        return num + "," + diffi;
    }

    /**
     * 合并个人勋章
     *
     * @param oldMyMedalJs
     * @param newMyMedalJs
     * @return
     */
    public static JSONArray mergeMyMedals(JSONArray oldMyMedalJs, JSONArray newMyMedalJs) throws JSONException {
        // Keyed by medalId in insertion order: old entries fix the order, and new entries replace
        // same-id objects in place or append unknown ids at the end. Example: old [A1, B2] and new
        // [B2', C3] merge to [A1, B2', C3].
        Map<Long, JSONObject> map = new LinkedHashMap<>();

        // 放旧数据
        for (int i = 0; i < oldMyMedalJs.length(); i++) {
            JSONObject obj = oldMyMedalJs.getJSONObject(i);
            // A later duplicate id in the old array replaces the earlier one, and a missing
            // medalId throws JSONException to the caller.
            map.put(obj.getLong("medalId"), obj);
        }

        // 覆盖/新增数据
        for (int i = 0; i < newMyMedalJs.length(); i++) {
            JSONObject obj = newMyMedalJs.getJSONObject(i);
            map.put(obj.getLong("medalId"), obj);
        }

        // 转回 JSONArray
        JSONArray merged = new JSONArray();
        for (JSONObject obj : map.values()) {
            merged.put(obj);
        }

        return merged;
    }

    /**
     * 对比勋章变化, 只取第一个新增的勋章
     *
     * @return 第一个新增的勋章, 没有新增时为null
     */
    public static Honor compareMedal(String oldMyMedalsJsString, String newAllMedalsJsString){
        // An empty result maps to null; otherwise the first new honor in catalogue order is
        // returned.
        List<Honor> newHonors = compareMedaltoHonors(oldMyMedalsJsString, newAllMedalsJsString);
        return newHonors.isEmpty() ? null : newHonors.get(0);
    }

    /**
     * 对比myMedals（原有）中不存在的勋章（对应新增成就类勋章）
     * @param oldMyMedalsJsString 原有的myMedals缓存字符串
     * @param newAllMedalsJsString 新的所有勋章字符串
     * @return 新增的勋章List
     */
    public static List<Honor> compareMedaltoHonors(String oldMyMedalsJsString, String newAllMedalsJsString){
        List<Honor> newAchieveHonors = new ArrayList<Honor>();
        // Null or empty old medals, or a null catalogue, return an empty list, so a rider with no
        // stored medals gets nothing reported as new.
        if (oldMyMedalsJsString == null || oldMyMedalsJsString.isEmpty()
                || newAllMedalsJsString == null) return newAchieveHonors;
        try {
            JSONObject newAllMedalsNormalJs = new JSONObject(newAllMedalsJsString);
            if ("ok".equals(newAllMedalsNormalJs.getString("status"))) {
                // The old string is parsed as a bare JSON array of medals, while the new one is a
                // full response object with status and medals.
                JSONArray oldMyMedalsJs = new JSONArray(oldMyMedalsJsString);
                // 以HashSet存储已有MedalID
                Set<Long> existingIds = new HashSet<>();
                for (int i = 0; i < oldMyMedalsJs.length(); i++) {
                    JSONObject medal = oldMyMedalsJs.getJSONObject(i);
                    existingIds.add(medal.getLong("medalId"));
                }
                // 过滤出新的medal
                JSONArray allMedalsJs = newAllMedalsNormalJs.getJSONArray("medals");
                for (int i = 0; i < allMedalsJs.length(); i++) {
                    JSONObject medal = allMedalsJs.getJSONObject(i);
                    Honor honor = Honor.jsonToHonor(medal);
                    long medalId = honor.getMedalId();
                    // Adding every seen id also stops an id repeated within the new catalogue from
                    // being reported twice, even when its first occurrence was a filtered type.
                    if (existingIds.add(medalId)) { //add()返回true表示新元素,说明以前集合没有这数据
                        int medalType = honor.getMedalType();
                        if ((medalType != MedalType.TYPE_DISTANCE && medalType != MedalType.TYPE_RAMP)) {//排除距离类和累计类勋章
                            newAchieveHonors.add(honor);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse errors are logged and the honors collected before the error are still
            // returned.
            LogUtil.e(TAG, "compare medal updates failed", e);
        }
        return newAchieveHonors;
    }

    /**
     * Scope strings compared against Honor.getMedalScope(); getMedalRule uses SCOPE_RECORD.
     */
    public static class MedalScopeType {
        public static final String SCOPE_RECORD = "record";
        public static final String SCOPE_HISTORY = "history";
        public static final String SCOPE_YEAR = "year";
    }

    /**
     * Numeric medal types stored in Honor.getMedalType(); values from 100 up are the ones
     * getMedalNumByDiffi leaves out.
     */
    public static class MedalType {
        public static final int TYPE_ONE = 0;
        public static final int TYPE_DISTANCE = 1;
        public static final int TYPE_RAMP = 2;
        public static final int TYPE_ROUTE = 100;
        public static final int TYPE_GAME = 101;
        public static final int TYPE_ACHIEVE = 102;
    }

    /**
     * Samples at most the first 500 ';'-separated track points and returns true as soon as one has
     * a non-empty fifth comma-separated field; it only becomes false when every sampled point has
     * that field empty.
     */
    public static boolean isHasHeartRate(Record record) {
        /**
         * 抽样检查轨迹前500个点中是否有心率数据
         */
        boolean isHasHeartCode = true;
        String trackString = record.getTrack();
        String[] pointStrings = trackString.split(";");
        int totalPoints = pointStrings.length;
        // Example: a 1200-point track checks 500 points, an 80-point track checks all 80.
        int checkPoints = totalPoints >= 500 ? 500 : totalPoints;
        for (int i = 0; i < checkPoints; i++) {// 检查前500个点
            String[] paramStrings = pointStrings[i].split(",");
            if (!paramStrings[4].isEmpty()) {
                isHasHeartCode = true;
                break;
            } else {
                isHasHeartCode = false;
            }
        }
        return isHasHeartCode;
    }

    /**
     * Nulls both raw JSON strings and empties the lists below, including the medal rules, so the
     * next getter reparses from HttpCache or the asset.
     */
    public static void clearData() {
        allMedalCache = null;
        myMedalCache = null;
        if (parentHonorList != null) parentHonorList.clear();
        if (myHonorList != null) myHonorList.clear();
        if (distanceCategotyList != null) distanceCategotyList.clear();
        if (distanceHonorList != null) distanceHonorList.clear();
        if (rampCategotyList != null) rampCategotyList.clear();
        if (rampHonorList != null) rampHonorList.clear();
        if (routeHonorList != null) routeHonorList.clear();
        if (gameHonorList != null) gameHonorList.clear();
        if (medalRuleList != null) medalRuleList.clear();
    }
}
